/*
 * Client-side store for the latest synced points and the local player's team. update replaces the
 * list wholesale rather than merging. The accessor methods turn the packet's ordinals back into
 * enums with bounds checks. An out-of-range ordinal such as -1 yields a null team or the NEUTRAL
 * state, so callers must handle a null team.
 */
package com.eldeza.capturepoint.client;

import com.eldeza.capturepoint.network.SyncPointsPacket;
import com.eldeza.capturepoint.point.CapturePoint.State;
import com.eldeza.capturepoint.team.Team;

import java.util.ArrayList;
import java.util.List;

public class ClientPointData {

    /**
     * Shared mutable list read by the HUD and tick handlers. It is cleared and refilled in place,
     * so the reference never changes.
     */
    public static final List<SyncPointsPacket.PointData> POINTS = new ArrayList<>();
    public static Team LOCAL_TEAM = null;

    public static void update(List<SyncPointsPacket.PointData> incoming, int localTeamOrdinal) {
        POINTS.clear();
        POINTS.addAll(incoming);
        Team[] teams = Team.values();
        // Any ordinal outside 0..teams.length-1 leaves no local team.
        LOCAL_TEAM = (localTeamOrdinal >= 0 && localTeamOrdinal < teams.length)
                ? teams[localTeamOrdinal]
                : null;
    }

    public static Team ownerOf(SyncPointsPacket.PointData p) {
        return (p.ownerOrdinal() >= 0 && p.ownerOrdinal() < Team.values().length)
                ? Team.values()[p.ownerOrdinal()] : null;
    }

    public static Team capturerOf(SyncPointsPacket.PointData p) {
        return (p.capturerOrdinal() >= 0 && p.capturerOrdinal() < Team.values().length)
                ? Team.values()[p.capturerOrdinal()] : null;
    }

    public static State stateOf(SyncPointsPacket.PointData p) {
        State[] states = State.values();
        return (p.stateOrdinal() >= 0 && p.stateOrdinal() < states.length)
                ? states[p.stateOrdinal()] : State.NEUTRAL;
    }
}
