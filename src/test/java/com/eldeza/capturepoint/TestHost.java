package com.eldeza.capturepoint;

import com.eldeza.capturepoint.point.CapturePointManager;
import com.eldeza.capturepoint.team.Team;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInHost;

/**
 * The stand-in host, with the mod loaded once per test run; alice (op, the local client) and bob
 * are online.
 */
public final class TestHost {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    public static Path world;
    public static StandInHost host;

    static {
        try {
            StandInHost.loadMods();
            world = Files.createTempDirectory("cp-world");
            start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Starts the server on the test world; alice then bob join. */
    public static void start() throws IOException {
        host = new StandInHost(world, new PrintStream(OUT, true, StandardCharsets.UTF_8));
        run("join alice op", "join bob");
    }

    /** Runs console lines and returns what they printed. */
    public static String run(String... lines) {
        OUT.reset();
        try {
            for (String line : lines) host.run(line);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** No points and no teams, both players at the spawn. */
    public static void reset() {
        CapturePointManager.clearAll();
        Team.clearAll();
        run("move alice 0 64 0", "move bob 0 64 0");
    }
}
