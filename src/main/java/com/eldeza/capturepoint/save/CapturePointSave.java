/*
 * Persists capture points and team memberships to one pretty-printed JSON file in the server's
 * world storage and restores them. save walks CapturePointManager.getAll() and every Team
 * constant, builds a root object with a "points" array and a "teams" object keyed by enum name,
 * then overwrites the file. load wipes the manager and all team sets, recreates each point through
 * CapturePointManager.create, applies its optional properties, then refills team members. Both
 * methods log failures instead of throwing.
 */
package com.eldeza.capturepoint.save;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.eldeza.capturepoint.CapturePointMod;
import com.eldeza.capturepoint.point.CapturePoint;
import com.eldeza.capturepoint.point.CapturePointManager;
import com.eldeza.capturepoint.team.Team;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class CapturePointSave {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Resolves the fixed name capturepoints.json against the path the server returns for this
     * level resource, so save and load always use the same file for a world.
     */
    private static Path getSavePath(MinecraftServer server) {
        return server.m_129843_(LevelResource.f_78182_).resolve("capturepoints.json");
    }

    public static void save(MinecraftServer server) {
        JsonObject root = new JsonObject();
        JsonArray arr = new JsonArray();

        for (CapturePoint cp : CapturePointManager.getAll()) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id", cp.getId());
            obj.addProperty("x", cp.getCenter().m_123341_());
            obj.addProperty("y", cp.getCenter().m_123342_());
            obj.addProperty("z", cp.getCenter().m_123343_());
            obj.addProperty("displayName", cp.getDisplayName());
            obj.addProperty("speedMultiplier", cp.getCaptureSpeedMultiplier());
            obj.addProperty("radiusX", cp.getRadiusX());
            obj.addProperty("radiusZ", cp.getRadiusZ());
            // Only non-null values are written; on load an absent key leaves the value create
            // gave.
            if (cp.getRequiredPointId() != null) {
                obj.addProperty("requires", cp.getRequiredPointId());
            }
            // The owner is stored by enum constant name, e.g. RED, so load can map it back with
            // Team.valueOf.
            if (cp.getOwner() != null) {
                obj.addProperty("owner", cp.getOwner().name());
            }
            arr.add(obj);
        }

        root.add("points", arr);

        // Team memberships
        JsonObject teamObj = new JsonObject();
        // Every team gets a key even with no members, written as an empty array.
        for (Team t : Team.values()) {
            JsonArray members = new JsonArray();
            for (UUID uuid : t.getMembers()) {
                members.add(uuid.toString());
            }
            teamObj.add(t.name(), members);
        }
        root.add("teams", teamObj);

        try {
            Path path = getSavePath(server);
            // writeString replaces any existing contents; an IOException is only logged and
            // in-memory state is unchanged.
            Files.writeString(path, GSON.toJson(root));
            CapturePointMod.LOGGER.info("CapturePoints saved to {}", path);
        } catch (IOException e) {
            CapturePointMod.LOGGER.error("Failed to save capture points", e);
        }
    }

    public static void load(MinecraftServer server) {
        Path path = getSavePath(server);
        // With no file yet, nothing is cleared and the current points and teams remain.
        if (!Files.exists(path)) return;

        try {
            String json = Files.readString(path);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            // Clearing happens only after the text parsed as a JSON object, so a file that fails
            // to parse leaves current state untouched; a failure later in the loop keeps only what
            // was loaded up to that point.
            CapturePointManager.clearAll();
            Team.clearAll();

            JsonArray arr = root.getAsJsonArray("points");
            for (JsonElement el : arr) {
                JsonObject obj = el.getAsJsonObject();
                String id = obj.get("id").getAsString();
                int x = obj.get("x").getAsInt();
                int y = obj.get("y").getAsInt();
                int z = obj.get("z").getAsInt();

                CapturePoint cp = CapturePointManager.create(id, new BlockPos(x, y, z));
                if (obj.has("displayName")) {
                    cp.setDisplayName(obj.get("displayName").getAsString());
                }
                if (obj.has("speedMultiplier")) {
                    cp.setCaptureSpeedMultiplier(obj.get("speedMultiplier").getAsFloat());
                }
                // Radii are applied only as a pair; a point with just radiusX keeps both values
                // from create.
                if (obj.has("radiusX") && obj.has("radiusZ")) {
                    cp.setRadius(obj.get("radiusX").getAsInt(), obj.get("radiusZ").getAsInt());
                }
                if (obj.has("requires")) {
                    cp.setRequiredPointId(obj.get("requires").getAsString());
                }
                if (obj.has("owner")) {
                    try {
                        // An owner name matching no Team constant is skipped, leaving the point's
                        // team as create set it.
                        cp.setDefaultTeam(Team.valueOf(obj.get("owner").getAsString()));
                    } catch (IllegalArgumentException ignored) {}
                }
            }

            // Load team memberships
            if (root.has("teams")) {
                JsonObject teamObj = root.getAsJsonObject("teams");
                for (Team t : Team.values()) {
                    if (teamObj.has(t.name())) {
                        for (JsonElement el : teamObj.getAsJsonArray(t.name())) {
                            // A malformed UUID throws out to the catch below, so later members and
                            // teams are not added.
                            t.addMember(UUID.fromString(el.getAsString()));
                        }
                    }
                }
            }

            CapturePointMod.LOGGER.info("CapturePoints loaded from {}", path);
        } catch (Exception e) {
            CapturePointMod.LOGGER.error("Failed to load capture points", e);
        }
    }
}
