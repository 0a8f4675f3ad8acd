/*
 * Checks that loading the mod registers its capture sound, its sync packet on the network channel
 * and its commands. It also checks that points and team membership written to the world folder on
 * server stop come back on the next start.
 */
package com.eldeza.capturepoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldeza.capturepoint.client.ClientPointData;
import com.eldeza.capturepoint.network.PacketHandler;
import com.eldeza.capturepoint.network.SyncPointsPacket;
import com.eldeza.capturepoint.point.CapturePointManager;
import com.eldeza.capturepoint.sound.CapturePointSounds;
import com.eldeza.capturepoint.team.Team;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.Before;
import org.junit.Test;

public class ModLoadingTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    @Test
    public void setupRegistersSoundPacketAndCommands() {
        assertEquals("capturepoint:capture_complete", CapturePointSounds.CAPTURE_COMPLETE.get().toString());

        // Index 0 is alice, whom TestHost joins before bob; she is the local client, so a packet
        // sent to her lands in ClientPointData.
        ServerPlayer alice = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().get(0);
        SyncPointsPacket.PointData p = new SyncPointsPacket.PointData(
                "x", 1, 2, 3, 0, -1, 0.5f, 1, 2, 0, false, true, "X Gate");
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> alice), new SyncPointsPacket(List.of(p), 1));
        assertEquals(List.of(p), ClientPointData.POINTS);
        // The packet's trailing 1 comes out on the client as Team.BLUE.
        assertEquals(Team.BLUE, ClientPointData.LOCAL_TEAM);

        assertTrue(TestHost.run("cp point list").contains("console: No capture points defined."));
    }

    @Test
    public void pointsAndTeamsSurviveARestart() throws Exception {
        TestHost.run("as alice /cp team join blue", "as alice /cp point create a red Hill");
        // Stopping the host writes capturepoints.json into the world folder, which the next line
        // reads as text.
        TestHost.host.stop();
        assertTrue(Files.readString(TestHost.world.resolve("capturepoints.json")).contains("\"displayName\": \"Hill\""));
        // Memory is cleared before the restart, so the asserts after start can pass only by
        // reading that file back.
        CapturePointManager.clearAll();
        Team.clearAll();
        TestHost.start();
        assertEquals(Team.RED, CapturePointManager.get("a").getOwner());
        assertEquals(Team.BLUE, Team.ofPlayer(ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().get(0).m_20148_()));
    }
}
