/*
 * Drives ticks on points near spawn and checks capture timing, the speed multiplier, contest and
 * loss states, and decay of progress in an empty zone. It also checks the prerequisite lock, and
 * the chat lines, sound and particles that capture and border drawing print.
 */
package com.eldeza.capturepoint.point;

import static com.eldeza.capturepoint.TestHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldeza.capturepoint.TestHost;
import com.eldeza.capturepoint.team.Team;

import org.junit.Before;
import org.junit.Test;

public class CaptureTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    private static CapturePoint point(String id) {
        return CapturePointManager.get(id);
    }

    private static long count(String out, String part) {
        // Counts output lines containing the part, so one line with x80 still counts once.
        return out.lines().filter(line -> line.contains(part)).count();
    }

    @Test
    public void oneRedPlayerCapturesWithChatSoundAndBurst() {
        run("as alice /cp team join red", "as alice /cp point create a");
        // One red player at speed 1 leaves the point still capturing after 200 ticks; the 201st
        // tick completes it.
        run("tick 200");
        assertEquals(CapturePoint.State.CAPTURING, point("a").getState());
        assertNull(point("a").getOwner());
        String out = run("tick 1");
        assertEquals(Team.RED, point("a").getOwner());
        int chat = out.indexOf("chat: \u00a7c[Red] captured point [a]!");
        int sound = out.indexOf("sound: capturepoint:capture_complete at 0.0, 64.0, 0.0");
        int burst = out.indexOf("particles: dust 1.0 0.2 0.2 1.5 at 0.5, 65.0, 0.5 x80");
        // The order must be chat, then sound, then burst, all within that one tick's output.
        assertTrue(out, chat >= 0 && chat < sound && sound < burst);
        assertEquals(18, count(out, "1.0 0.2 0.2 1.5 at"));
    }

    @Test
    public void speedMultiplierShortensTheCapture() {
        run("as alice /cp team join red", "as alice /cp point create a", "as alice /cp point setspeed a 2");
        // At twice the speed the 201 ticks shrink to about 100, which falls between 95 and 105.
        run("tick 95");
        assertNull(point("a").getOwner());
        run("tick 10");
        assertEquals(Team.RED, point("a").getOwner());
    }

    @Test
    public void equalTeamsHoldThePointContested() {
        run("as alice /cp team join red", "as alice /cp team add bob blue", "as alice /cp point create a");
        run("tick 20");
        // One player per team holds the point contested with no progress at all.
        assertEquals(CapturePoint.State.CONTESTED, point("a").getState());
        assertEquals(0f, point("a").getProgress(), 0f);
        assertEquals(1, point("a").getBlueCount());
    }

    @Test
    public void ownedPointFlipsWithTheLostLineFirst() {
        run("as alice /cp team join red", "as alice /cp point create a blue");
        run("tick 200");
        // A point owned by the other team shows LOSING instead of CAPTURING while red takes it.
        assertEquals(CapturePoint.State.LOSING, point("a").getState());
        String out = run("tick 1");
        int lost = out.indexOf("chat: \u00a79[Blue] lost point [a]! \u00a7c[Red] is now capturing it.");
        int captured = out.indexOf("chat: \u00a7c[Red] captured point [a]!");
        assertTrue(out, lost >= 0 && lost < captured);
        assertEquals(Team.RED, point("a").getOwner());
    }

    @Test
    public void progressDecaysWhenTheZoneEmpties() {
        run("as alice /cp team join red", "as alice /cp point create a");
        run("tick 100");
        // Five blocks off the centre is outside a radius of 5.
        run("move alice 5 64 0", "tick 100");
        // Half of what 100 ticks gained is gone after 100 empty ticks, so decay runs at about half
        // the capture rate; 101 more ticks drain the rest.
        assertEquals(0.25f, point("a").getProgress(), 0.01f);
        assertEquals(CapturePoint.State.CAPTURING, point("a").getState());
        run("tick 101");
        assertEquals(CapturePoint.State.NEUTRAL, point("a").getState());
        assertNull(point("a").getCapturer());
    }

    @Test
    public void requiredPointLocksUntilTheTeamOwnsIt() {
        run("as alice /cp team join red", "move alice 50 64 50", "as alice /cp point create b");
        // alice stands in b while a sits empty at spawn; b gains nothing until red itself owns a,
        // and a blue owner does not unlock it.
        run("cp point create a", "as alice /cp point require b a", "tick 50");
        assertEquals(0f, point("b").getProgress(), 0f);
        run("cp point capture a blue", "tick 50");
        assertEquals(0f, point("b").getProgress(), 0f);
        run("cp point capture a red", "tick 50");
        assertEquals(0.25f, point("b").getProgress(), 0.01f);
    }

    @Test
    public void borderParticlesEveryTenTicksOnTheGroundInTheOwnersColour() {
        run("move alice 0 70 0", "as alice /cp point create a", "move alice 100 64 100");
        String out = run("tick 10");
        // Forty border lines in ten ticks, grey while neutral; y 64.1 is ground level, below the
        // centre's height of 70.
        assertEquals(40, count(out, "particles: dust 0.7 0.7 0.7 1.0 at "));
        assertTrue(out, out.contains("particles: dust 0.7 0.7 0.7 1.0 at 5.5, 64.1, -4.5 x2"));
        out = run("cp point capture a red", "tick 10");
        assertEquals(40, count(out, "particles: dust 1.0 0.2 0.2 1.0 at "));
        // A forced capture adds no other particles: every particle line in those ten ticks is red
        // border.
        assertEquals(40, count(out, "particles: "));
    }
}
