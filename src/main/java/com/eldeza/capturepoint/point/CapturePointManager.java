/*
 * Keeps all capture points in one static map keyed by id and drives them each tick. tickAll counts
 * red and blue players inside each zone, calls tickEmpty when both counts are zero or tick
 * otherwise, and then stores the counts on the point.
 */
package com.eldeza.capturepoint.point;

import com.eldeza.capturepoint.team.Team;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CapturePointManager {

    /**
     * LinkedHashMap keeps creation order, so points are visited in that order. A point whose
     * required point comes earlier sees that point's owner already updated this tick.
     */
    private static final Map<String, CapturePoint> points = new LinkedHashMap<>();

    public static CapturePoint create(String id, BlockPos center) {
        CapturePoint cp = new CapturePoint(id, center);
        // An existing id is replaced by the new point, which keeps the old entry's place in the
        // order.
        points.put(id, cp);
        return cp;
    }

    public static boolean remove(String id) {
        return points.remove(id) != null;
    }

    public static CapturePoint get(String id) {
        return points.get(id);
    }

    public static Collection<CapturePoint> getAll() {
        // This is a live view of the map, not a copy.
        return points.values();
    }

    public static boolean exists(String id) {
        return points.containsKey(id);
    }

    public static void clearAll() {
        points.clear();
    }

    public static void tickAll(ServerLevel level) {
        List<ServerPlayer> players = level.m_6907_();
        for (CapturePoint cp : points.values()) {
            int red = 0, blue = 0;
            for (ServerPlayer player : players) {
                // Players on neither team are skipped and count toward neither side.
                if (!cp.isInside(player.m_20183_())) continue;
                Team team = Team.ofPlayer(player.m_20148_());
                if (team == Team.RED) red++;
                else if (team == Team.BLUE) blue++;
            }
            if (red == 0 && blue == 0) cp.tickEmpty();
            else cp.tick(level, red, blue);
            cp.setPlayerCounts(red, blue);
        }
    }
}
