// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with what permission,
// and where its answers go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Vec3 position;
    private final int permissionLevel;
    private final String name;

    /** player is null for the server console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player, Vec3 position,
                              int permissionLevel, String name) {
        this.server = server;
        this.player = player;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** Sends a failure. */
    public void m_81352_(Component message) { print(message.getString()); }

    /** Sends a success. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored: only this source gets the message, where Minecraft also
        // tells operators.
        print(message.get().getString());
    }

    public Vec3 m_81371_() { return position; }
    public MinecraftServer m_81377_() { return server; }

    public void print(String text) { server.print(name, text); }
}
