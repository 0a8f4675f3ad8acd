package com.eldeza.capturepoint.event;

import com.eldeza.capturepoint.command.CapturePointCommand;
import com.eldeza.capturepoint.network.PacketHandler;
import com.eldeza.capturepoint.network.SyncPointsPacket;
import com.eldeza.capturepoint.point.CapturePoint;
import com.eldeza.capturepoint.point.CapturePointManager;
import com.eldeza.capturepoint.point.ZoneParticles;
import com.eldeza.capturepoint.save.CapturePointSave;
import com.eldeza.capturepoint.team.Team;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Registered on the Forge event bus; every handler is static, so all state here is per server
 * process.
 */
@Mod.EventBusSubscriber
public class CapturePointEvents {

    /**
     * Counts END-phase ticks and is never reset; one sync goes out each time it reaches a multiple
     * of 10.
     */
    private static int syncTick = 0;

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        CapturePointSave.load(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        CapturePointSave.save(event.getServer());
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CapturePointCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Tick events fire in both START and END phases; acting only on END runs the logic once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ServerLevel overworld = server.m_129783_();

        // Tick capture logic (every tick)
        CapturePointManager.tickAll(overworld);

        // Spawn zone border particles (every 10 ticks handled inside)
        ZoneParticles.tick(overworld);

        // Sync to clients every 10 ticks
        if (++syncTick % 10 != 0) return;

        // Build point data once
        List<SyncPointsPacket.PointData> data = new ArrayList<>();
        // The point list is built once and shared by every player's packet; only the team ordinal
        // differs per player.
        for (CapturePoint cp : CapturePointManager.getAll()) {
            Team owner = cp.getOwner();
            Team capturer = cp.getCapturer();

            // Lock info: check if a required point is set but not owned by the team
            // We only know lock state relative to each player's team, so compute two flags
            String reqId = cp.getRequiredPointId();
            // A required id that names no existing point gives null here, so the point is sent as
            // unlocked for both teams.
            CapturePoint req = reqId != null ? CapturePointManager.get(reqId) : null;

            // Lock for red: red cannot capture if required point not owned by red
            // Based on CapturePoint.tick() logic
            boolean lockedForRed = req != null && req.getOwner() != Team.RED;
            // Lock for blue
            boolean lockedForBlue = req != null && req.getOwner() != Team.BLUE;

            // Argument order must match the PointData fields. -1 means no owner or capturer, and
            // ordinals only make sense if the client's Team and State enums have the same order.
            data.add(new SyncPointsPacket.PointData(
                    cp.getId(),
                    cp.getCenter().m_123341_(), cp.getCenter().m_123342_(), cp.getCenter().m_123343_(),
                    owner != null ? owner.ordinal() : -1,
                    capturer != null ? capturer.ordinal() : -1,
                    cp.getProgress(),
                    cp.getState().ordinal(),
                    cp.getRedCount(),
                    cp.getBlueCount(),
                    lockedForRed,
                    lockedForBlue,
                    cp.getDisplayName()
            ));
        }

        // Send to each player their own localTeamOrdinal
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            Team playerTeam = Team.ofPlayer(player.m_20148_());
            // Players with no team get -1, matching the "none" value used for owner and capturer.
            int teamOrd = playerTeam != null ? playerTeam.ordinal() : -1;
            // Each player gets a separate packet because localTeamOrdinal is per player.
            PacketHandler.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new SyncPointsPacket(data, teamOrd));
        }
    }
}
