/*
 * Announces changes in capture-point ownership. broadcastCapture sends a chat line naming the team
 * and the point id, plays the capture sound at the center and spawns a burst of dust in the team's
 * color. broadcastLost sends only a chat line naming both teams. Both do nothing unless the level
 * is a ServerLevel.
 */
package com.eldeza.capturepoint.point;

import com.eldeza.capturepoint.sound.CapturePointSounds;
import com.eldeza.capturepoint.team.Team;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class CapturePointMod_Events {

    public static void broadcastCapture(Level level, CapturePoint cp, Team team) {
        // team must be non-null because its color and displayName are read. The message uses the
        // point id, not its display name.
        if (!(level instanceof ServerLevel sl)) return;
        sl.m_7654_().m_6846_().m_240416_(
            Component.m_237113_(team.color + "[" + team.displayName + "] captured point [" + cp.getId() + "]!"),
            false
        );
        playAtPoint(sl, cp);
        spawnCaptureExplosion(sl, cp, team);
    }

    public static void broadcastLost(Level level, CapturePoint cp, Team lost, Team gained) {
        if (!(level instanceof ServerLevel sl)) return;
        sl.m_7654_().m_6846_().m_240416_(
            Component.m_237113_(lost.color + "[" + lost.displayName + "] lost point [" + cp.getId() + "]! "
                + gained.color + "[" + gained.displayName + "] is now capturing it."),
            false
        );
    }

    private static void playAtPoint(ServerLevel level, CapturePoint cp) {
        BlockPos pos = cp.getCenter();
        level.m_6263_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
            CapturePointSounds.CAPTURE_COMPLETE.get(),
            SoundSource.MASTER, 1.0f, 1.0f);
    }

    private static void spawnCaptureExplosion(ServerLevel level, CapturePoint cp, Team team) {
        BlockPos pos = cp.getCenter();
        // These offsets place the effect at the middle of the center block, one block above it.
        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 1.0;
        double cz = pos.m_123343_() + 0.5;

        // Any team other than RED gets the blue tint. These are the same colors ZoneParticles uses
        // for owned borders.
        Vector3f color = team == Team.RED
                ? new Vector3f(1.0f, 0.2f, 0.2f)
                : new Vector3f(0.2f, 0.4f, 1.0f);

        DustParticleOptions dust =
                new DustParticleOptions(color, 1.5f);

        // Two bursts at the center: a wide cloud with spread 3.0 on every axis, then a narrow
        // column stretched 5.0 along the middle axis.
        level.m_8767_(dust, cx, cy, cz, 80, 3.0, 3.0, 3.0, 0.3);
        level.m_8767_(dust, cx, cy, cz, 40, 0.5, 5.0, 0.5, 0.1);

        // A ring of 16 positions 3 blocks out, 22.5 degrees apart. For example, i = 4 gives angle
        // π/2 and an offset of about (0, 3).
        for (int i = 0; i < 16; i++) {
            double angle = Math.PI * 2 * i / 16;
            double rx = Math.cos(angle) * 3.0;
            double rz = Math.sin(angle) * 3.0;
            level.m_8767_(dust, cx + rx, cy, cz + rz, 5, 0.1, 0.5, 0.1, 0.05);
        }
    }
}
