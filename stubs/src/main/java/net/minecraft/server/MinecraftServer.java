// Stand-in for Minecraft's integrated server: one overworld, its players and the world folder.
// Everything a player, the chat or the console receives is printed, a line each, with who got it.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final PrintStream out;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld = new ServerLevel(this);
    private final GameProfileCache profileCache = new GameProfileCache();

    public MinecraftServer(Path worldDir, PrintStream out) {
        this.worldDir = worldDir;
        this.out = out;
    }

    public PlayerList m_6846_() { return playerList; }
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }
    public ServerLevel m_129783_() { return overworld; }
    public GameProfileCache m_129927_() { return profileCache; }

    /** Prints what one receiver got, each line of it prefixed with the receiver. */
    public void print(String receiver, String text) {
        for (String line : text.split("\n")) out.println(receiver + ": " + line);
    }
}
