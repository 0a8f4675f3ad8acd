/*
 * Holds one capture zone's shape, ownership and progress, and advances them once per call from the
 * counts of red and blue players inside. With an owner, progress measures how far a challenger has
 * got toward a takeover; without one, it measures the current capturer's claim. tick applies a
 * prerequisite lock, then handles ties, neutral capture and takeover, firing chat, sound and
 * particles through CapturePointMod_Events when a capture completes. tickEmpty drains progress
 * when nobody is inside.
 */
package com.eldeza.capturepoint.point;

import com.eldeza.capturepoint.team.Team;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class CapturePoint {

    public static final int DEFAULT_RADIUS = 5;

    private static final float CAPTURE_SPEED  = 0.005f;
    /**
     * Decay runs at half the base rate, so a full bar drains in 400 calls of tickEmpty, against
     * 200 ticks for a one-player capture at multiplier 1.
     */
    private static final float DECAY_SPEED    = CAPTURE_SPEED / 2f;

    public enum State { NEUTRAL, CAPTURING, CAPTURED, CONTESTED, LOSING }

    private final String id;
    private final BlockPos center;

    private int radiusX = DEFAULT_RADIUS;
    private int radiusZ = DEFAULT_RADIUS;

    // null = no requirement
    private String requiredPointId = null;

    private float captureSpeedMultiplier = 1.0f;
    private String displayName = null;

    private Team owner = null;
    private Team capturer = null;
    private float progress = 0f;
    private State state = State.NEUTRAL;

    private int redCount = 0;
    private int blueCount = 0;

    public CapturePoint(String id, BlockPos center) {
        this.id = id;
        this.center = center;
    }

    /**
     * Unlike forceCapture, this leaves progress and capturer as they are.
     */
    public void setDefaultTeam(Team team) {
        this.owner = team;
        this.state = State.CAPTURED;
    }

    public void tick(Level level, int redCount, int blueCount) {
        // Check prerequisite
        if (requiredPointId != null) {
            CapturePoint req = CapturePointManager.get(requiredPointId);
            // On a tie the lock is checked against BLUE. A required id with no matching point (req
            // == null) forces decay for both teams.
            Team dominant = redCount > blueCount ? Team.RED : Team.BLUE;
            // If the required point is not owned by the team trying to capture - force decay
            if (req == null || req.getOwner() != dominant) {
                // Routing to tickEmpty means a locked team does more than stall: any progress
                // already made drains away.
                tickEmpty();
                return;
            }
        }

        // Equal nonzero counts freeze progress and show CONTESTED. At 0 vs 0 nothing changes here,
        // though CapturePointManager sends that case to tickEmpty instead.
        if (redCount == blueCount) {
            if (redCount > 0) {
                state = State.CONTESTED;
            }
            return;
        }

        Team dominant = redCount > blueCount ? Team.RED : Team.BLUE;
        // Example: 3 red vs 1 blue at multiplier 1 gives 0.005 × 1 × 2 = 0.01 per tick, so a
        // neutral point fills in 100 ticks.
        float delta = CAPTURE_SPEED * captureSpeedMultiplier * Math.abs(redCount - blueCount);

        if (owner == null) {
            if (capturer == null) capturer = dominant;
            if (capturer == dominant) {
                progress = Math.min(1f, progress + delta);
                state = State.CAPTURING;
            } else {
                // A different dominant team must first drain the current capturer's progress to
                // exactly 0 (Math.max clamps it) before it becomes capturer. The switch adds
                // nothing on that tick.
                progress = Math.max(0f, progress - delta);
                if (progress == 0f) {
                    capturer = dominant;
                    state = State.CAPTURING;
                }
            }
            if (progress >= 1f) {
                // capturer is non-null here because it was set to dominant above if empty, so
                // broadcastCapture never gets a null team.
                owner = capturer;
                capturer = null;
                progress = 0f;
                state = State.CAPTURED;
                CapturePointMod_Events.broadcastCapture(level, this, owner);
            }
        } else {
            // Holding the point keeps its state CAPTURED but does not lower a challenger's
            // progress; only tickEmpty drains it.
            if (owner == dominant) {
                state = State.CAPTURED;
            } else {
                state = State.LOSING;
                progress = Math.min(1f, progress + delta);
                // On takeover the lost message is sent before the capture message, and both are
                // sent after the fields already show the new owner.
                if (progress >= 1f) {
                    Team prev = owner;
                    owner = dominant;
                    capturer = null;
                    progress = 0f;
                    state = State.CAPTURED;
                    CapturePointMod_Events.broadcastLost(level, this, prev, dominant);
                    CapturePointMod_Events.broadcastCapture(level, this, owner);
                }
            }
        }
    }

    /**
     * For an owned point this drains challenger progress, showing LOSING while any remains and
     * CAPTURED at 0. For an unowned point it drains the claim, showing CAPTURING while any
     * remains, and clears capturer at 0 so the next team starts fresh.
     */
    public void tickEmpty() {
        if (owner != null) {
            if (progress > 0f) {
                progress = Math.max(0f, progress - DECAY_SPEED);
                state = progress > 0f ? State.LOSING : State.CAPTURED;
            } else {
                state = State.CAPTURED;
            }
        } else {
            if (progress > 0f) {
                progress = Math.max(0f, progress - DECAY_SPEED);
                state = progress > 0f ? State.CAPTURING : State.NEUTRAL;
                if (progress == 0f) capturer = null;
            } else {
                state = State.NEUTRAL;
            }
        }
    }

    /**
     * The strict less-than means radius 5 covers offsets -4 to 4, nine blocks across. The
     * remaining coordinate is not compared, so any value of it counts as inside.
     */
    public boolean isInside(BlockPos pos) {
        return Math.abs(pos.m_123341_() - center.m_123341_()) < radiusX
            && Math.abs(pos.m_123343_() - center.m_123343_()) < radiusZ;
    }

    /**
     * Clears ownership, progress and counts, but keeps radius, requirement, multiplier and display
     * name.
     */
    public void reset() {
        owner = null;
        capturer = null;
        progress = 0f;
        state = State.NEUTRAL;
        redCount = 0;
        blueCount = 0;
    }

    // --- Getters / Setters ---

    public String getId()           { return id; }
    public BlockPos getCenter()     { return center; }
    public Team getOwner()          { return owner; }
    public Team getCapturer()       { return capturer; }
    public float getProgress()      { return progress; }
    public State getState()         { return state; }
    public int getRedCount()        { return redCount; }
    public int getBlueCount()       { return blueCount; }

    /**
     * CapturePointManager stores these after each tick so the sync code can read them; tick itself
     * uses its own parameters.
     */
    public void setPlayerCounts(int red, int blue) { redCount = red; blueCount = blue; }

    public int getRadiusX()         { return radiusX; }
    public int getRadiusZ()         { return radiusZ; }
    /**
     * Radii below 1 are raised to 1.
     */
    public void setRadius(int rx, int rz) { radiusX = Math.max(1, rx); radiusZ = Math.max(1, rz); }

    public String getRequiredPointId()              { return requiredPointId; }
    public void setRequiredPointId(String id)       { this.requiredPointId = id; }

    public String getDisplayName()                  { return displayName != null ? displayName : id; }
    public void setDisplayName(String name)         { this.displayName = name; }

    public float getCaptureSpeedMultiplier()        { return captureSpeedMultiplier; }
    /**
     * The 0.1 floor keeps delta positive; at 0.1 a one-player capture takes 2000 ticks.
     */
    public void setCaptureSpeedMultiplier(float m)  { this.captureSpeedMultiplier = Math.max(0.1f, m); }

    /**
     * Unlike setDefaultTeam, this also clears capturer and progress.
     */
    public void forceCapture(Team team) {
        this.owner = team;
        this.capturer = null;
        this.progress = 0f;
        this.state = State.CAPTURED;
    }
}
