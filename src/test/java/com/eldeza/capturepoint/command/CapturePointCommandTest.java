/*
 * Runs every /cp point and /cp team subcommand, plus reset, save and load, as alice, an operator,
 * checking both the printed text and the resulting state of points and teams. It then checks
 * refusals for unknown ids, unknown teams, out-of-range numbers and sources that may not run a
 * command.
 */
package com.eldeza.capturepoint.command;

import static com.eldeza.capturepoint.TestHost.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldeza.capturepoint.TestHost;
import com.eldeza.capturepoint.point.CapturePoint;
import com.eldeza.capturepoint.point.CapturePointManager;
import com.eldeza.capturepoint.team.Team;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.Before;
import org.junit.Test;

public class CapturePointCommandTest {

    @Before
    public void setUp() {
        TestHost.reset();
    }

    /**
     * Runs one line as alice and returns only what that line printed, since run clears the output
     * buffer first.
     */
    private static String alice(String command) {
        return run("as alice " + command);
    }

    private static CapturePoint point(String id) {
        return CapturePointManager.get(id);
    }

    /**
     * Index 0 is alice and 1 is bob, matching the order TestHost joins them.
     */
    private static ServerPlayer player(int index) {
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().get(index);
    }

    private static void assertSays(String out, String expected) {
        // The whole output is the failure message, so a mismatch shows what was printed.
        assertTrue(out, out.contains(expected));
    }

    @Test
    public void pointCreate() {
        // reset put alice at 0, 64, 0, and with no team given the new point has no owner.
        assertSays(alice("/cp point create a"), "alice: Created capture point 'a' at 0, 64, 0\n");
        assertNull(point("a").getOwner());
        alice("/cp point create b red");
        assertEquals(Team.RED, point("b").getOwner());
        // Without words after the team, the display name falls back to the id.
        assertEquals("b", point("b").getDisplayName());
        run("move alice -2.3 64 5");
        // x -2.3 becomes block -3 by rounding down, and the team word matches in any case; the
        // remaining words become the display name.
        assertSays(alice("/cp point create c BLUE North Gate"), "at -3, 64, 5 (team: Blue)");
        assertEquals("North Gate", point("c").getDisplayName());
    }

    @Test
    public void pointRemove() {
        alice("/cp point create a");
        assertSays(alice("/cp point remove a"), "alice: Removed point 'a'.");
        assertFalse(CapturePointManager.exists("a"));
    }

    @Test
    public void pointReset() {
        alice("/cp point create a red");
        assertSays(alice("/cp point reset a"), "Point 'a' reset to neutral.");
        assertNull(point("a").getOwner());
        assertEquals(CapturePoint.State.NEUTRAL, point("a").getState());
    }

    @Test
    public void pointRequireAndUnrequire() {
        alice("/cp point create a");
        alice("/cp point create b");
        // The first id gets the requirement and the second is the point it needs.
        assertSays(alice("/cp point require b a"), "Point 'b' now requires 'a' to be captured first.");
        assertEquals("a", point("b").getRequiredPointId());
        assertSays(alice("/cp point unrequire b"), "Prerequisite removed from point 'b'.");
        assertNull(point("b").getRequiredPointId());
    }

    @Test
    public void pointRename() {
        alice("/cp point create a");
        // Every word after the id goes into the new name.
        assertSays(alice("/cp point rename a Big Hill"), "Renamed 'a' to 'Big Hill'.");
        assertEquals("Big Hill", point("a").getDisplayName());
    }

    @Test
    public void pointSetspeed() {
        alice("/cp point create a");
        assertSays(alice("/cp point setspeed a 1.5"), "Speed of 'a' set to x1.5.");
        assertEquals(1.5f, point("a").getCaptureSpeedMultiplier(), 0f);
    }

    @Test
    public void pointCapture() {
        alice("/cp point create a red");
        assertSays(alice("/cp point capture a Blue"), "Point 'a' force-captured by Blue.");
        assertEquals(Team.BLUE, point("a").getOwner());
    }

    @Test
    public void pointSetradius() {
        alice("/cp point create a");
        // The first number is the X radius and the second the Z radius, so 12 lands in getRadiusZ.
        assertSays(alice("/cp point setradius a 5 12"), "Radius of 'a' set to 5x12.");
        assertEquals(12, point("a").getRadiusZ());
    }

    @Test
    public void pointTp() {
        run("move alice 10 64 -5");
        alice("/cp point create a");
        run("move alice 0 64 0");
        assertSays(alice("/cp point tp a"), "alice: Teleported to 'a'.");
        // alice was moved away first, so only the teleport can put her back on a's centre.
        assertEquals("10, 64, -5", player(0).m_20183_().m_123344_());
    }

    @Test
    public void pointListAndInfo() {
        assertSays(alice("/cp point list"), "No capture points defined.");
        alice("/cp point create a red");
        alice("/cp point create b");
        String list = alice("/cp point list");
        // An owned point lists as CAPTURED with 0% progress.
        assertSays(list, "[a] 0, 64, 0 | owner: Red | state: CAPTURED | progress: 0%");
        assertSays(list, "[b] 0, 64, 0 | owner: neutral | state: NEUTRAL");
        alice("/cp point require b a");
        String info = alice("/cp point info b");
        // Info prints one line per field, each prefixed with the caller's name, and progress keeps
        // one decimal.
        assertSays(info, "alice: Point: b\nalice:   Center: 0, 64, 0\nalice:   State: NEUTRAL\n");
        assertSays(info, "Owner: neutral\nalice:   Capturer: none\nalice:   Progress: 0.0%\nalice:   Requires: a");
    }

    @Test
    public void teamJoinAndLeave() {
        UUID alice = player(0).m_20148_();
        assertSays(alice("/cp team join red"), "alice: \u00a7cYou joined team Red!");
        // Joining blue takes alice out of red, so a player is on at most one team.
        alice("/cp team join blue");
        assertFalse(Team.RED.hasMember(alice));
        assertEquals(Team.BLUE, Team.ofPlayer(alice));
        assertSays(alice("/cp team leave"), "You left your team.");
        assertNull(Team.ofPlayer(alice));
    }

    @Test
    public void teamAddAndRemove() {
        UUID bob = player(1).m_20148_();
        assertSays(alice("/cp team add bob blue"), "Added bob to team Blue");
        assertEquals(Team.BLUE, Team.ofPlayer(bob));
        assertSays(alice("/cp team remove bob"), "bob removed from all teams.");
        assertNull(Team.ofPlayer(bob));
    }

    @Test
    public void teamListInfoAndClear() {
        alice("/cp team add bob blue");
        UUID stranger = UUID.randomUUID();
        // The stranger is added straight to Team.BLUE and is not online, so it still counts in the
        // list, but info shows its UUID where bob shows by name.
        Team.BLUE.addMember(stranger);
        assertSays(alice("/cp team list"), "alice: \u00a7cRed: 0 players\nalice: \u00a79Blue: 2 players");
        String info = alice("/cp team info blue");
        assertSays(info, "Team Blue (2 players):");
        assertSays(info, "alice:   - bob\n");
        assertSays(info, "alice:   - " + stranger);
        assertSays(alice("/cp team info red"), "alice:   (empty)");
        assertSays(alice("/cp team clear"), "All teams cleared.");
        assertTrue(Team.BLUE.getMembers().isEmpty());
    }

    @Test
    public void resetAll() {
        alice("/cp point create a red");
        alice("/cp team join red");
        // One command both returns every point to neutral and empties the teams.
        assertSays(alice("/cp reset all"), "All points reset and teams cleared.");
        assertNull(point("a").getOwner());
        assertTrue(Team.RED.getMembers().isEmpty());
    }

    @Test
    public void saveThenLoad() {
        alice("/cp point create a red Hill");
        alice("/cp point create b");
        alice("/cp point setradius b 3 7");
        alice("/cp point require b a");
        alice("/cp team add bob blue");
        assertSays(alice("/cp save"), "Capture points saved.");
        // load must undo all of these changes, bringing back the removed point with its owner and
        // name, b's radius and requirement, and bob's team.
        alice("/cp point remove a");
        alice("/cp point unrequire b");
        Team.clearAll();
        assertSays(alice("/cp load"), "Capture points loaded.");
        assertEquals(Team.RED, point("a").getOwner());
        assertEquals("Hill", point("a").getDisplayName());
        assertEquals(7, point("b").getRadiusZ());
        assertEquals("a", point("b").getRequiredPointId());
        assertEquals(Team.BLUE, Team.ofPlayer(player(1).m_20148_()));
    }

    @Test
    public void unknownPointIsReported() {
        alice("/cp point create a");
        // Each subcommand is given an unknown first id and must print the same not-found line.
        for (String command : new String[] { "remove nope", "reset nope", "require nope a", "unrequire nope",
                "rename nope X", "setspeed nope 2", "capture nope red", "setradius nope 2 2", "tp nope", "info nope" }) {
            assertSays(alice("/cp point " + command), "alice: Point 'nope' not found.");
        }
        // An unknown second id is refused too, and a keeps no requirement.
        assertSays(alice("/cp point require a nope"), "alice: Point 'nope' not found.");
        assertNull(point("a").getRequiredPointId());
    }

    @Test
    public void createRefusesTakenIdAndUnknownTeam() {
        alice("/cp point create a red");
        run("move alice 9 64 9");
        // The existing point keeps its owner and its centre at x 0, though alice now stands at 9.
        assertSays(alice("/cp point create a blue"), "Point 'a' already exists.");
        assertEquals(Team.RED, point("a").getOwner());
        assertEquals(0, point("a").getCenter().m_123341_());
        assertSays(alice("/cp point create b green"), "Unknown team 'green'. Use 'red' or 'blue'.");
        assertFalse(CapturePointManager.exists("b"));
    }

    @Test
    public void unknownTeamIsRefused() {
        alice("/cp point create a");
        // Capture and team add print a bare "Unknown team." while join and info add the hint; none
        // of them changes any membership.
        assertSays(alice("/cp point capture a green"), "alice: Unknown team.");
        assertNull(point("a").getOwner());
        assertSays(alice("/cp team join green"), "Unknown team. Use 'red' or 'blue'.");
        assertSays(alice("/cp team add bob green"), "alice: Unknown team.");
        assertSays(alice("/cp team info green"), "Unknown team. Use 'red' or 'blue'.");
        assertTrue(Team.RED.getMembers().isEmpty() && Team.BLUE.getMembers().isEmpty());
    }

    @Test
    public void argumentsOutOfBoundsAreRefused() {
        alice("/cp point create a");
        // Bounds come from the argument types: speed 0.1 to 10, radius 1 to 64 on each axis. A
        // refused value leaves the speed at 1 and the radius at the default.
        assertSays(alice("/cp point setspeed a 20"), "Float must not be more than 10.0, found 20.0");
        assertSays(alice("/cp point setspeed a 0.05"), "Float must not be less than 0.1, found 0.05");
        assertSays(alice("/cp point setradius a 0 5"), "Integer must not be less than 1, found 0");
        assertSays(alice("/cp point setradius a 5 65"), "Integer must not be more than 64, found 65");
        assertEquals(1f, point("a").getCaptureSpeedMultiplier(), 0f);
        assertEquals(CapturePoint.DEFAULT_RADIUS, point("a").getRadiusX());
    }

    @Test
    public void sourcesThatMayNotRunACommandAreRefused() {
        // bob, unlike alice, joined without op, and the command is refused as unknown rather than
        // run.
        assertSays(run("as bob /cp point create a"), "bob: Unknown or incomplete command");
        assertFalse(CapturePointManager.exists("a"));
        // The console may create points, at 0, 64, 0, but joining a team needs a player.
        assertSays(run("cp team join red"), "console: A player is required to run this command here");
        assertSays(run("cp point create a"), "console: Created capture point 'a' at 0, 64, 0");
        // carl never joined, so no player resolves from that name and no team changes.
        assertSays(alice("/cp team add carl red"), "alice: No player was found");
        assertTrue(Team.RED.getMembers().isEmpty());
    }
}
