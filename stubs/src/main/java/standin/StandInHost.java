// The stand-in host: what Minecraft with Forge does for the mod, and no more. An integrated server
// with one local client: it loads the mods that META-INF/mods.toml names, starts the server on a
// world folder, and takes console lines (see the README).
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class StandInHost {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final CommandSourceStack console;

    public static void main(String[] args) throws Exception {
        loadMods();
        StandInHost host = new StandInHost(Path.of(args.length > 0 ? args[0] : "world"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            try {
                host.run(line);
            } catch (RuntimeException e) {
                // A mistyped line (a player who is not online, a missing number) is reported.
                System.out.println("console: " + e);
            }
        }
        host.stop();
    }

    /**
     * Constructs each @Mod class listed in a META-INF/mods.toml (with its own mod bus), puts the
     * client-side @Mod.EventBusSubscriber classes beside it on the Forge bus, then posts
     * registration and common setup on the mod buses.
     */
    public static void loadMods() throws Exception {
        List<IEventBus> modBuses = new ArrayList<>();
        for (URL toml : Collections.list(StandInHost.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Set<String> ids = new HashSet<>();
            Matcher matcher;
            try (var in = toml.openStream()) {
                // The mods themselves come before the first dependency table.
                String mods = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\[\\[dependencies")[0];
                matcher = MOD_ID.matcher(mods);
            }
            while (matcher.find()) ids.add(matcher.group(1));
            for (Class<?> type : classesBeside(toml)) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && ids.contains(mod.value())) {
                    IEventBus bus = new EventBus();
                    FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
                    type.getConstructor().newInstance();
                    modBuses.add(bus);
                }
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    MinecraftForge.EVENT_BUS.register(type);
                }
            }
        }
        // Only the sound-event registry gets a RegisterEvent here, and every mod bus gets it
        // before any gets common setup; Forge posts one for each of its registries.
        for (IEventBus bus : modBuses) bus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        for (IEventBus bus : modBuses) bus.post(new FMLCommonSetupEvent());
    }

    /** The classes of the jar or folder that holds this mods.toml. */
    private static List<Class<?>> classesBeside(URL toml) throws Exception {
        URI uri = toml.toURI();
        Path root = uri.getScheme().equals("jar")
                ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                : Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class") || name.endsWith("-info.class")) continue;
                String className = name.substring(0, name.length() - 6).replace('/', '.');
                classes.add(Class.forName(className, false, StandInHost.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Starts the server on the world folder: commands are registered, then ServerStartedEvent. */
    public StandInHost(Path world, PrintStream out) throws IOException {
        Files.createDirectories(world);
        server = new MinecraftServer(world.toAbsolutePath(), out);
        console = new CommandSourceStack(server, null, new Vec3(0, 64, 0), 4, "console");
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // Unlike Forge, no ServerAboutToStartEvent or ServerStartingEvent is posted here; only
        // these two events mark the start.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** One console line. */
    public void run(String line) throws IOException {
        String[] words = line.trim().split(" +", 3);
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "as" -> command(player(words[1]).createCommandSourceStack(), words[2]);
            case "move" -> {
                String[] xyz = words[2].split(" +");
                player(words[1]).m_6021_(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
            }
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "hud" -> hud(Path.of(words[1]));
            default -> command(console, line.trim());
        }
    }

    /** The player connects at the spawn; the first to join is the local client. */
    private void join(String name, boolean op) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, name);
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        ServerPlayer player = new ServerPlayer(server, profile, op ? 4 : 0, players.isEmpty());
        player.m_6021_(0, 64, 0);
        players.add(player);
        server.m_129927_().add(profile);
        server.m_6846_().m_240416_(Component.m_237113_(name + " joined the game"), false);
    }

    private ServerPlayer player(String name) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equals(name)) return player;
        }
        throw new IllegalArgumentException("No player named " + name);
    }

    private void command(CommandSourceStack source, String input) {
        try {
            dispatcher.execute(input.startsWith("/") ? input.substring(1) : input, source);
        } catch (CommandSyntaxException e) {
            source.print(e.getMessage());
        }
    }

    /** Each server tick (START, END) is followed by a client tick. */
    public void tick(int count) {
        // Ticks run only when asked, on this one thread, with a client tick after each full server
        // tick; Minecraft ticks the server about twenty times a second on its own thread beside
        // the client.
        for (int i = 0; i < count; i++) {
            for (TickEvent.Phase phase : TickEvent.Phase.values()) MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase));
            for (TickEvent.Phase phase : TickEvent.Phase.values()) MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(phase));
        }
    }

    /** The local client draws one frame of the GUI over a plain sky and writes it as a PNG. */
    public BufferedImage hud(Path file) throws IOException {
        Window window = Minecraft.m_91087_().m_91268_();
        BufferedImage image = new BufferedImage(window.m_85445_(), window.m_85446_(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D sky = image.createGraphics();
        sky.setColor(new Color(0x78A7FF));
        sky.fillRect(0, 0, image.getWidth(), image.getHeight());
        // Only the hotbar overlay's Post event is posted over the sky, so the frame holds what
        // mods draw there and no vanilla GUI, unlike the game, which draws every overlay.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(new GuiGraphics(image), VanillaGuiOverlay.HOTBAR.type()));
        ImageIO.write(image, "png", file.toFile());
        console.print("Frame written to " + file);
        return image;
    }

    /** Posts ServerStoppingEvent; the server is gone after it. */
    public void stop() {
        // Only ServerStoppingEvent is posted here; Forge also posts ServerStoppedEvent once the
        // server has shut down.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
