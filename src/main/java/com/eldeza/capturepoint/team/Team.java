/*
 * Two fixed teams, each holding a mutable set of member UUIDs as enum state shared across the
 * whole server process; the save code writes these sets out and refills them.
 */
package com.eldeza.capturepoint.team;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;

public enum Team {
    RED("Red", ChatFormatting.RED),
    BLUE("Blue", ChatFormatting.BLUE);

    public final String displayName;
    public final ChatFormatting color;
    private final Set<UUID> members = new HashSet<>();

    Team(String displayName, ChatFormatting color) {
        this.displayName = displayName;
        this.color = color;
    }

    public void addMember(UUID uuid) { members.add(uuid); }
    public void removeMember(UUID uuid) { members.remove(uuid); }
    public boolean hasMember(UUID uuid) { return members.contains(uuid); }
    /**
     * Returns the live set, so changes made through it alter membership directly.
     */
    public Set<UUID> getMembers() { return members; }

    /**
     * Checks teams in declaration order, RED before BLUE, and returns null when the player is in
     * neither.
     */
    public static Team ofPlayer(UUID uuid) {
        for (Team t : values()) {
            if (t.hasMember(uuid)) return t;
        }
        return null;
    }

    public static void clearAll() {
        for (Team t : values()) t.members.clear();
    }
}
