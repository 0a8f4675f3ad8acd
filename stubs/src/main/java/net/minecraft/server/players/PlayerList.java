// Stand-in for Minecraft's PlayerList: the players online and the chat broadcast.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Sends the message to everyone's chat. */
    public void m_240416_(Component message, boolean overlay) {
        server.print("chat", message.getString());
    }

    public List<ServerPlayer> m_11314_() { return players; }
}
