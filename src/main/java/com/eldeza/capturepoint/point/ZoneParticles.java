/*
 * Draws the outline of each capture zone in dust colored by its owner, on every tenth call.
 * spawnBorder walks the rectangle's four edges at a spacing scaled to the larger radius, and
 * spawnAt drops each particle onto the top of the terrain in that column.
 */
package com.eldeza.capturepoint.point;

import com.eldeza.capturepoint.team.Team;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

import org.joml.Vector3f;

public class ZoneParticles {

    private static int tick = 0;

    public static void tick(Level level) {
        if (!(level instanceof ServerLevel sl)) return;
        // The counter only advances for a ServerLevel, since the check above returns first.
        if (++tick % 10 != 0) return;

        for (CapturePoint cp : CapturePointManager.getAll()) {
            spawnBorder(sl, cp);
        }
    }

    private static void spawnBorder(ServerLevel level, CapturePoint cp) {
        int cx = cp.getCenter().m_123341_();
        int cy = cp.getCenter().m_123342_();
        int cz = cp.getCenter().m_123343_();
        int rx = cp.getRadiusX();
        int rz = cp.getRadiusZ();

        // Spacing between particles along each edge
        int step = Math.max(1, Math.max(rx, rz) / 10);

        Vector3f color = teamColor(cp.getOwner());
        DustParticleOptions dust = new DustParticleOptions(color, 1.0f);

        // North and south edges (along X)
        for (int i = -rx; i <= rx; i += step) {
            // Example: with radius 5, step is max(1, 5/10 = 0) = 1, so offsets -5 to 5 give 11
            // positions per edge; radius 25 gives step 2. The last position reaches +rx only when
            // step divides 2·rx. Edges lie at offset rx and rz, which isInside treats as just
            // outside.
            spawnAt(level, dust, cx + i, cy, cz - rz);
            spawnAt(level, dust, cx + i, cy, cz + rz);
        }

        // East and west edges (along Z)
        for (int i = -rz + step; i < rz; i += step) {
            // This loop starts one step in and stops short of rz, so it skips the corners the
            // first loop drew; with rz 5 and step 1 it covers -4 to 4.
            spawnAt(level, dust, cx - rx, cy, cz + i);
            spawnAt(level, dust, cx + rx, cy, cz + i);
        }
    }

    private static void spawnAt(ServerLevel level, DustParticleOptions dust, int x, int y, int z) {
        // Check terrain height to place particle on ground
        int topY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
        // The height comes from the MOTION_BLOCKING heightmap at this column, so the outline
        // follows the terrain. The 0.5 offsets center each particle in its block, and 0.1 lifts it
        // off the surface.
        level.m_8767_(dust, x + 0.5, topY + 0.1, z + 0.5, 2, 0.2, 0.1, 0.2, 0.0);
    }

    /**
     * Any owner other than RED or BLUE, including null, gets grey.
     */
    private static Vector3f teamColor(Team owner) {
        if (owner == Team.RED)  return new Vector3f(1.0f, 0.2f, 0.2f);
        if (owner == Team.BLUE) return new Vector3f(0.2f, 0.4f, 1.0f);
        return new Vector3f(0.7f, 0.7f, 0.7f); // neutral = light grey
    }
}
