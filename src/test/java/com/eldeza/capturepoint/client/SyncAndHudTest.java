/*
 * Checks that server sync brings every point's owner, lock, capturer, counts and progress to the
 * local client, and that the HUD bar eases toward the synced progress. It also checks that a
 * rendered frame shows a card per point with lock, name and triangle, and that nothing is drawn
 * when hidden or empty.
 */
package com.eldeza.capturepoint.client;

import static com.eldeza.capturepoint.TestHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldeza.capturepoint.TestHost;
import com.eldeza.capturepoint.network.SyncPointsPacket.PointData;
import com.eldeza.capturepoint.point.CapturePoint;
import com.eldeza.capturepoint.team.Team;

import java.awt.image.BufferedImage;
import java.io.IOException;

import net.minecraft.client.Minecraft;

import org.junit.Before;
import org.junit.Test;

/**
 * alice, the local client, is on blue away from every zone; a is owned by red, b requires a, and
 * c is being taken by bob, on red, standing in it.
 */
public class SyncAndHudTest {
    /**
     * Colour of a pixel the HUD leaves untouched; changedPixels and assertBlend both measure
     * against it.
     */
    private static final int SKY = 0x78A7FF;

    @Before
    public void setUp() {
        TestHost.reset();
        // alice's creates use her current spot, so the moves come first: b at 50,64,50 and c at
        // 20,64,0. Then alice leaves every zone, and bob, on red, stands in c.
        run("as alice /cp team join blue", "as alice /cp team add bob red", "cp point create a red",
                "move alice 50 64 50", "as alice /cp point create b", "as alice /cp point require b a",
                "move alice 20 64 0", "as alice /cp point create c", "as alice /cp point rename c North Gate",
                "move alice 100 64 100", "move bob 20 64 0");
    }

    private static PointData synced(String id) {
        return ClientPointData.POINTS.stream().filter(p -> p.id().equals(id)).findFirst().orElseThrow();
    }

    private static BufferedImage frame() throws IOException {
        return TestHost.host.hud(TestHost.world.resolve("frame.png"));
    }

    @Test
    public void syncBringsEveryPointToTheLocalClient() {
        run("tick 10");
        assertEquals(3, ClientPointData.POINTS.size());
        assertEquals(Team.BLUE, ClientPointData.LOCAL_TEAM);
        assertEquals(Team.RED, ClientPointData.ownerOf(synced("a")));
        // b requires a, which red owns, so b is locked for blue but open to red.
        assertTrue(synced("b").lockedForBlue());
        assertFalse(synced("b").lockedForRed());
        PointData c = synced("c");
        assertEquals("North Gate", c.displayName());
        assertEquals(Team.RED, ClientPointData.capturerOf(c));
        assertEquals(CapturePoint.State.CAPTURING, ClientPointData.stateOf(c));
        assertEquals(1, c.redCount());
        assertEquals(20, c.cx());
        assertTrue(c.progress() > 0f);
    }

    @Test
    public void removedPointLeavesTheClientAtTheNextSync() {
        run("tick 10", "cp point remove c", "tick 10");
        assertEquals(2, ClientPointData.POINTS.size());
        assertFalse(HudAnimState.getIds().contains("c"));
    }

    @Test
    public void barStartsAtTheFirstSyncThenEasesTowardTheProgress() {
        run("tick 10");
        // With a delta of 0, the first synced value must set the bar exactly rather than ease from
        // zero.
        assertEquals(synced("c").progress(), HudAnimState.get("c"), 0f);
        run("tick 20");
        float anim = HudAnimState.get("c");
        // Twenty ticks later progress has grown; the bar lags below it yet has moved past 0.05.
        assertTrue(anim > 0.05f && anim < synced("c").progress());
    }

    @Test
    public void frameHasACardPerPointWithLockNamesAndTriangle() throws IOException {
        run("tick 10");
        BufferedImage image = frame();
        // Cards sit at x = 249, 289, 329 and y = 12 (32 wide), drawn at a scale of 0.7.
        assertBlend(0xBBAA3333, image.getRGB(179, 11));
        // 207 is 289 × 0.7 ≈ 202 plus five, so this samples inside b's card; 179 and 235 do the
        // same for a and c.
        assertBlend(0xBB556677, image.getRGB(207, 11));
        assertBlend(0xBB8899BB, image.getRGB(235, 11));
        // Only the red channel is read: b's lock pushes it above 220, while a's card stays below
        // 200.
        assertTrue("lock on b", (image.getRGB(213, 19) >> 16 & 255) > 220);
        assertTrue("no lock on a", (image.getRGB(185, 19) >> 16 & 255) < 200);
        int triangle = image.getRGB(241, 5);
        // The triangle sits above c's scaled top near 8; more red than blue marks red as the
        // capturer.
        assertTrue("red triangle over c", (triangle >> 16 & 255) > (triangle & 255));
        for (int card = 0; card < 3; card++) {
            // For card 0, x is 249 × 0.7 = 174, so whitePixels scans x 166 to 203 for name text.
            assertTrue("name under card " + card, whitePixels(image, (int) ((249 + 40 * card) * 0.7), 32) > 0);
        }
    }

    @Test
    public void nothingIsDrawnWhenTheGuiIsHiddenOrThereAreNoPoints() throws IOException {
        run("tick 10");
        // The flag is set for the test's hidden-GUI case; the finally puts it back so later tests
        // still draw.
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        try {
            assertEquals(0, changedPixels(frame()));
        } finally {
            Minecraft.m_91087_().f_91066_.f_92062_ = false;
        }
        run("cp point remove a", "cp point remove b", "cp point remove c", "tick 10");
        assertEquals(0, changedPixels(frame()));
    }

    private static void assertBlend(int argb, int actual) {
        // Alpha 0xBB is 187 / 255 ≈ 0.733, so red in 0xBBAA3333 should read 170 × 0.733 + 120 ×
        // 0.267 ≈ 157, within 2.
        float alpha = (argb >>> 24) / 255f;
        for (int shift = 0; shift <= 16; shift += 8) {
            float expected = (argb >> shift & 255) * alpha + (SKY >> shift & 255) * (1 - alpha);
            assertEquals(expected, actual >> shift & 255, 2f);
        }
    }

    private static int whitePixels(BufferedImage image, int x, int y) {
        int count = 0;
        // The window starts 8 pixels left of x and is 38 wide and 8 tall; alpha is masked off, so
        // only pure white counts.
        for (int dx = -8; dx < 30; dx++) {
            for (int dy = 0; dy < 8; dy++) {
                if ((image.getRGB(x + dx, y + dy) & 0xFFFFFF) == 0xFFFFFF) count++;
            }
        }
        return count;
    }

    private static int changedPixels(BufferedImage image) {
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) != SKY) count++;
            }
        }
        return count;
    }
}
