// Stand-in for Minecraft's ServerPlayer: a name, a UUID, a permission level and a position.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer {
    private final MinecraftServer server;
    private final GameProfile profile;
    private final int permissionLevel;
    /** True for the player whose client runs in this process. */
    public final boolean local;
    private double x, y, z;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int permissionLevel, boolean local) {
        this.server = server;
        this.profile = profile;
        this.permissionLevel = permissionLevel;
        this.local = local;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public UUID m_20148_() { return profile.getId(); }

    /** Plays a sound to this player alone. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        server.print(profile.getName(), "sound " + sound);
    }

    public void m_6021_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    /** The source of a command this player types, at where the player stands. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, new Vec3(x, y, z), permissionLevel, profile.getName());
    }
}
