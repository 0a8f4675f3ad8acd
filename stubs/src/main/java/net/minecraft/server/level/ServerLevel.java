// Stand-in for Minecraft's ServerLevel: a flat overworld (ground height 64) holding every player.
// Sounds played and particles sent are printed, a line per call.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    /** Plays a sound at a position for everyone but the given player. */
    public void m_6263_(ServerPlayer except, double x, double y, double z, SoundEvent sound,
                        SoundSource source, float volume, float pitch) {
        server.print("sound", sound + " at " + x + ", " + y + ", " + z);
    }

    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        server.print("particles", particle + " at " + x + ", " + y + ", " + z + " x" + count);
        return count;
    }

    public int m_6924_(Heightmap.Types type, int x, int z) { return 64; }

    public List<ServerPlayer> m_6907_() { return server.m_6846_().m_11314_(); }
}
