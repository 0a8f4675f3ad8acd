/*
 * Builds the /cp command tree on a Brigadier dispatcher, with branches for capture points, team
 * membership, a global reset, and save/load. The root is gated by m_6761_(2) on the command
 * source. Each executes lambda parses its arguments, finds a CapturePoint through the static
 * CapturePointManager or a Team constant, changes or reads it, and sends text back. It returns 1
 * on success, or reports an error through m_81352_ and returns 0. Most changing commands end with
 * ding, a best-effort sound. All point and team state lives in CapturePointManager and Team, and
 * this class only routes commands to them.
 */
package com.eldeza.capturepoint.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.eldeza.capturepoint.point.CapturePoint;
import com.eldeza.capturepoint.point.CapturePointManager;
import com.eldeza.capturepoint.save.CapturePointSave;
import com.eldeza.capturepoint.team.Team;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Holds no fields. The static register call builds every command once, and the three create
 * variants share createPoint.
 */
public class CapturePointCommand {

    /**
     * Plays a sound at volume 1 and pitch 2 to the player returned by m_81375_, as a confirmation
     * for that player. Any exception from getting the player or playing the sound is swallowed, so
     * this call can never change a command's outcome or return value.
     */
    private static void ding(CommandSourceStack src) {
        try {
            ServerPlayer player = src.m_81375_();
            player.m_6330_(SoundEvents.f_12216_.get(), SoundSource.MASTER, 1f, 2f);
        } catch (Exception ignored) {}
    }

    /**
     * Must be called with the server's dispatcher before any /cp command can run. Literal nodes
     * match fixed words, argument nodes parse typed values, and the deepest matched node with an
     * executes handler runs. Optional trailing arguments work by giving each prefix its own
     * executes: "create a" passes team and name as null, "create a red" passes only name as null,
     * and "create a red Alpha Hill" fills all three.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requirement sits on the root node, so it applies to every subcommand beneath it.
        // None of the branches repeats the check.
        dispatcher.register(
                Commands.m_82127_("cp")
                .requires(src -> src.m_6761_(2))

                // point
                .then(Commands.m_82127_("point")

                        .then(Commands.m_82127_("create")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(ctx -> createPoint(
                                                ctx.getSource(), StringArgumentType.getString(ctx, "id"), null, null))
                                        .then(Commands.m_82129_("team", StringArgumentType.word())
                                                .executes(ctx -> createPoint(
                                                        ctx.getSource(),
                                                        StringArgumentType.getString(ctx, "id"),
                                                        StringArgumentType.getString(ctx, "team"), null))
                                                .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                                        .executes(ctx -> createPoint(
                                                                ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "id"),
                                                                StringArgumentType.getString(ctx, "team"),
                                                                StringArgumentType.getString(ctx, "name")))))))

                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // The id argument uses StringArgumentType.word, so it
                                            // is a single token and cannot contain spaces.
                                            String id = StringArgumentType.getString(ctx, "id");
                                            // The boolean from remove picks the outcome: true
                                            // sends a confirmation and returns 1, false reports
                                            // "not found" and returns 0.
                                            if (CapturePointManager.remove(id)) {
                                                ctx.getSource().m_288197_(
                                                        () -> Component.m_237113_("Removed point '" + id + "'."), true);
                                                ding(ctx.getSource());
                                                return 1;
                                            } else {
                                                ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found."));
                                                return 0;
                                            }
                                        })))

                        .then(Commands.m_82127_("reset")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String id = StringArgumentType.getString(ctx, "id");
                                            // The lookup returns null for an unknown id, which is
                                            // checked before reset is called.
                                            CapturePoint cp = CapturePointManager.get(id);
                                            if (cp == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found."));
                                                return 0;
                                            }
                                            // The reset itself happens inside CapturePoint. The
                                            // feedback text calls the result "neutral".
                                            cp.reset();
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Point '" + id + "' reset to neutral."), true);
                                            ding(ctx.getSource());
                                            return 1;
                                        })))

                        // /cp point require <id> <requiredId>
                        .then(Commands.m_82127_("require")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .then(Commands.m_82129_("requiredId", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    String reqId = StringArgumentType.getString(ctx, "requiredId");
                                                    // The point being changed is looked up first, so an
                                                    // unknown id is reported before the prerequisite id
                                                    // is checked.
                                                    CapturePoint cp = CapturePointManager.get(id);
                                                    if (cp == null) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found.")); return 0;
                                                    }
                                                    // The prerequisite must exist when it is set, but
                                                    // only its id string is stored on the point.
                                                    if (!CapturePointManager.exists(reqId)) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Point '" + reqId + "' not found.")); return 0;
                                                    }
                                                    // Later, info prints this stored id under
                                                    // "Requires".
                                                    cp.setRequiredPointId(reqId);
                                                    ctx.getSource().m_288197_(
                                                            () -> Component.m_237113_("Point '" + id + "' now requires '" + reqId + "' to be captured first."), true);
                                                    ding(ctx.getSource());
                                                    return 1;
                                                }))))

                        // /cp point unrequire <id>
                        .then(Commands.m_82127_("unrequire")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String id = StringArgumentType.getString(ctx, "id");
                                            // The same not-found guard used by every per-point
                                            // subcommand, which returns 0 without changing
                                            // anything.
                                            CapturePoint cp = CapturePointManager.get(id);
                                            if (cp == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found.")); return 0;
                                            }
                                            // Passing null clears the prerequisite, so info then
                                            // shows "Requires: none".
                                            cp.setRequiredPointId(null);
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Prerequisite removed from point '" + id + "'."), true);
                                            ding(ctx.getSource());
                                            return 1;
                                        })))

                        // /cp point rename <id> <name>
                        .then(Commands.m_82127_("rename")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                                                .executes(ctx -> {
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    CapturePoint cp = CapturePointManager.get(id);
                                                    if (cp == null) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found.")); return 0;
                                                    }
                                                    // The name argument is a greedyString, so it takes
                                                    // the rest of the input, spaces included. For
                                                    // example, "rename a Alpha Hill" sets the display
                                                    // name to "Alpha Hill".
                                                    String name = StringArgumentType.getString(ctx, "name");
                                                    cp.setDisplayName(name);
                                                    ctx.getSource().m_288197_(
                                                            () -> Component.m_237113_("Renamed '" + id + "' to '" + name + "'."), true);
                                                    ding(ctx.getSource());
                                                    return 1;
                                                }))))

                        // /cp point setspeed <id> <multiplier>
                        .then(Commands.m_82127_("setspeed")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .then(Commands.m_82129_("multiplier", FloatArgumentType.floatArg(0.1f, 10.0f))
                                                .executes(ctx -> {
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    CapturePoint cp = CapturePointManager.get(id);
                                                    if (cp == null) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found.")); return 0;
                                                    }
                                                    // FloatArgumentType.floatArg(0.1f, 10.0f) rejects
                                                    // values outside 0.1 to 10 before this lambda runs,
                                                    // so mult is always in that range here. For example,
                                                    // 1.5 gives the message "Speed of 'a' set to x1.5.".
                                                    float mult = FloatArgumentType.getFloat(ctx, "multiplier");
                                                    cp.setCaptureSpeedMultiplier(mult);
                                                    ctx.getSource().m_288197_(
                                                            () -> Component.m_237113_("Speed of '" + id + "' set to x" + mult + "."), true);
                                                    ding(ctx.getSource());
                                                    return 1;
                                                }))))

                        // /cp point capture <id> <team>
                        .then(Commands.m_82127_("capture")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .then(Commands.m_82129_("team", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    CapturePoint cp = CapturePointManager.get(id);
                                                    if (cp == null) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found.")); return 0;
                                                    }
                                                    // The team name is lowercased before matching, so
                                                    // "Red" and "RED" both give Team.RED. Any other word
                                                    // gives null and an error before forceCapture is
                                                    // called.
                                                    String teamName = StringArgumentType.getString(ctx, "team").toLowerCase();
                                                    Team team = switch (teamName) {
                                                        case "red"  -> Team.RED;
                                                        case "blue" -> Team.BLUE;
                                                        default     -> null;
                                                    };
                                                    if (team == null) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Unknown team.")); return 0;
                                                    }
                                                    // The capture is forced through CapturePoint without
                                                    // any team members being present. The message uses
                                                    // the team's displayName.
                                                    cp.forceCapture(team);
                                                    ctx.getSource().m_288197_(
                                                            () -> Component.m_237113_("Point '" + id + "' force-captured by " + team.displayName + "."), true);
                                                    ding(ctx.getSource());
                                                    return 1;
                                                }))))

                        // /cp point setradius <id> <radiusX> <radiusZ>
                        .then(Commands.m_82127_("setradius")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .then(Commands.m_82129_("radiusX", IntegerArgumentType.integer(1, 64))
                                                .then(Commands.m_82129_("radiusZ", IntegerArgumentType.integer(1, 64))
                                                        .executes(ctx -> {
                                                            String id = StringArgumentType.getString(ctx, "id");
                                                            CapturePoint cp = CapturePointManager.get(id);
                                                            if (cp == null) {
                                                                ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found.")); return 0;
                                                            }
                                                            // Both radii were limited to 1..64 by
                                                            // IntegerArgumentType.integer, so no further range
                                                            // check is needed. For example, "setradius a 5 8"
                                                            // calls setRadius(5, 8) and reports "5x8".
                                                            int rx = IntegerArgumentType.getInteger(ctx, "radiusX");
                                                            int rz = IntegerArgumentType.getInteger(ctx, "radiusZ");
                                                            cp.setRadius(rx, rz);
                                                            ctx.getSource().m_288197_(
                                                                    () -> Component.m_237113_("Radius of '" + id + "' set to " + rx + "x" + rz + "."), true);
                                                            ding(ctx.getSource());
                                                            return 1;
                                                        })))))

                        // /cp point tp <id>
                        .then(Commands.m_82127_("tp")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String id = StringArgumentType.getString(ctx, "id");
                                            CapturePoint cp = CapturePointManager.get(id);
                                            if (cp == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found.")); return 0;
                                            }
                                            // The teleport target is the sending player, taken
                                            // from the source through m_81375_.
                                            ServerPlayer player =
                                                    ctx.getSource().m_81375_();
                                            BlockPos pos = cp.getCenter();
                                            // Adding 0.5 to x and z puts the player in the middle
                                            // of the centre block's column, while y stays at the
                                            // block's base. For example, a centre at (10, 64, -5)
                                            // gives (10.5, 64, -4.5).
                                            player.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Teleported to '" + id + "'."), false);
                                            ding(ctx.getSource());
                                            return 1;
                                        })))

                        .then(Commands.m_82127_("list")
                                .executes(ctx -> {
                                    // An empty collection is answered with its own message and
                                    // still returns 1, because listing nothing is not an error.
                                    Collection<CapturePoint> all = CapturePointManager.getAll();
                                    if (all.isEmpty()) {
                                        ctx.getSource().m_288197_(() -> Component.m_237113_("No capture points defined."), false);
                                        return 1;
                                    }
                                    // Builds one line per point. Progress is multiplied by 100 and
                                    // shown with no decimals, so 0.456 appears as "46%".
                                    StringBuilder sb = new StringBuilder("Capture points:\n");
                                    for (CapturePoint cp : all) {
                                        // A null owner is shown as "neutral" instead of causing a
                                        // failure.
                                        Team owner = cp.getOwner();
                                        sb.append("  [")
                                                .append(cp.getId()).append("] ")
                                                .append(cp.getCenter().m_123344_()).append(" | owner: ")
                                                .append(owner != null ? owner.displayName : "neutral")
                                                .append(" | state: ").append(cp.getState())
                                                .append(" | progress: ")
                                                .append(String.format("%.0f%%", cp.getProgress() * 100))
                                                .append("\n");
                                    }
                                    // The finished builder is captured by the supplier, so the
                                    // full text is built before it is sent.
                                    ctx.getSource().m_288197_(() -> Component.m_237113_(sb.toString()), false);
                                    return 1;
                                }))

                        .then(Commands.m_82127_("info")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String id = StringArgumentType.getString(ctx, "id");
                                            CapturePoint cp = CapturePointManager.get(id);
                                            if (cp == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Point '" + id + "' not found."));
                                                return 0;
                                            }
                                            // A null owner prints "neutral" and a null capturer
                                            // prints "none". Progress here keeps one decimal, so
                                            // 0.456 appears as "45.6%".
                                            Team owner   = cp.getOwner();
                                            Team capturer = cp.getCapturer();
                                            ctx.getSource().m_288197_(() -> Component.m_237113_(
                                                    "Point: " + cp.getId() + "\n" +
                                                            "  Center: "   + cp.getCenter().m_123344_()   + "\n" +
                                                            "  State: "    + cp.getState()                 + "\n" +
                                                            "  Owner: "    + (owner    != null ? owner.displayName    : "neutral") + "\n" +
                                                            "  Capturer: " + (capturer != null ? capturer.displayName : "none")    + "\n" +
                                                            "  Progress: " + String.format("%.1f%%", cp.getProgress() * 100)        + "\n" +
                                                            "  Requires: " + (cp.getRequiredPointId() != null ? cp.getRequiredPointId() : "none")
                                            ), false);
                                            return 1;
                                        })))
                )

                // /cp team
                .then(Commands.m_82127_("team")

                        .then(Commands.m_82127_("join")
                                .then(Commands.m_82129_("team", StringArgumentType.word())
                                        .executes(ctx -> {
                                            CommandSourceStack src = ctx.getSource();
                                            // The player comes from the command source, so join
                                            // always acts on the sender, never on another player.
                                            ServerPlayer player = src.m_81375_();
                                            String teamName = StringArgumentType.getString(ctx, "team").toLowerCase();

                                            // The team name is matched the same case-insensitive
                                            // way as in capture, create and add.
                                            Team target = switch (teamName) {
                                                case "red"  -> Team.RED;
                                                case "blue" -> Team.BLUE;
                                                default     -> null;
                                            };

                                            // An unknown name returns before any membership
                                            // change, so a failed join leaves the player's current
                                            // team as it was.
                                            if (target == null) {
                                                src.m_81352_(Component.m_237113_("Unknown team. Use 'red' or 'blue'."));
                                                return 0;
                                            }

                                            // Removing the player from every Team value before
                                            // adding them keeps them in at most one team. This
                                            // also covers switching teams or joining the team they
                                            // are already in.
                                            for (Team t : Team.values()) t.removeMember(player.m_20148_());
                                            target.addMember(player.m_20148_());

                                            src.m_288197_(
                                                    () -> Component.m_237113_(target.color + "You joined team " + target.displayName + "!"), false);
                                            ding(src);
                                            return 1;
                                        })))

                        .then(Commands.m_82127_("leave")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    // Removes the sender from every team. It succeeds with return
                                    // 1 even if they were in none.
                                    for (Team t : Team.values()) t.removeMember(player.m_20148_());
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("You left your team."), false);
                                    ding(ctx.getSource());
                                    return 1;
                                }))

                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("team", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // The player argument is resolved to a single
                                                    // ServerPlayer by m_91474_, so this can assign
                                                    // someone other than the sender.
                                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                                    String teamName = StringArgumentType.getString(ctx, "team").toLowerCase();

                                                    // The team is checked before the removal loop, so a
                                                    // bad team name leaves the target's membership
                                                    // unchanged.
                                                    Team team = switch (teamName) {
                                                        case "red"  -> Team.RED;
                                                        case "blue" -> Team.BLUE;
                                                        default     -> null;
                                                    };

                                                    if (team == null) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Unknown team."));
                                                        return 0;
                                                    }

                                                    // The same remove-then-add order as join, so the
                                                    // target ends up in exactly the named team.
                                                    for (Team t : Team.values()) t.removeMember(target.m_20148_());
                                                    team.addMember(target.m_20148_());

                                                    ctx.getSource().m_288197_(
                                                            () -> Component.m_237113_("Added " + target.m_7755_().getString() + " to team " + team.displayName), true);
                                                    ding(ctx.getSource());
                                                    return 1;
                                                }))))

                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                            // Removes the target from every team without checking
                                            // membership first, so removing a player who is in no
                                            // team still reports success.
                                            for (Team t : Team.values()) t.removeMember(target.m_20148_());
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_(target.m_7755_().getString() + " removed from all teams."), true);
                                            ding(ctx.getSource());
                                            return 1;
                                        })))

                        .then(Commands.m_82127_("list")
                                .executes(ctx -> {
                                    StringBuilder sb = new StringBuilder();
                                    // Writes one line per Team value: its color, its name and its
                                    // member count, for example "Red: 3 players".
                                    for (Team t : Team.values()) {
                                        sb.append(t.color).append(t.displayName)
                                                .append(": ").append(t.getMembers().size()).append(" players\n");
                                    }
                                    ctx.getSource().m_288197_(() -> Component.m_237113_(sb.toString()), false);
                                    return 1;
                                }))

                        // /cp team info <team>
                        .then(Commands.m_82127_("info")
                                .then(Commands.m_82129_("team", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String teamName = StringArgumentType.getString(ctx, "team").toLowerCase();
                                            Team team = switch (teamName) {
                                                case "red"  -> Team.RED;
                                                case "blue" -> Team.BLUE;
                                                default     -> null;
                                            };
                                            if (team == null) {
                                                ctx.getSource().m_81352_(Component.m_237113_("Unknown team. Use 'red' or 'blue'."));
                                                return 0;
                                            }

                                            // The server is needed only to turn member UUIDs into
                                            // readable names.
                                            MinecraftServer server = ctx.getSource().m_81377_();
                                            StringBuilder sb = new StringBuilder();
                                            sb.append(team.color).append("Team ").append(team.displayName)
                                                    .append(" (").append(team.getMembers().size()).append(" players):\n");

                                            for (UUID uuid : team.getMembers()) {
                                                // When m_129927_ is null, or the lookup returns an
                                                // empty Optional, the raw UUID string is shown
                                                // instead of a name.
                                                String name = server.m_129927_() != null
                                                        ? server.m_129927_().m_11002_(uuid).map(p -> p.getName()).orElse(uuid.toString())
                                                        : uuid.toString();
                                                sb.append("  - ").append(name).append("\n");
                                            }

                                            // For an empty team the header already says "0
                                            // players", and "(empty)" is added so the list body
                                            // isn't blank.
                                            if (team.getMembers().isEmpty()) sb.append("  (empty)");

                                            ctx.getSource().m_288197_(() -> Component.m_237113_(sb.toString()), false);
                                            return 1;
                                        })))

                        .then(Commands.m_82127_("clear")
                                .executes(ctx -> {
                                    // Clears every team's members but leaves all capture points as
                                    // they are, unlike reset all.
                                    Team.clearAll();
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("All teams cleared."), true);
                                    ding(ctx.getSource());
                                    return 1;
                                }))
                )

                // /cp reset all
                .then(Commands.m_82127_("reset")
                        .then(Commands.m_82127_("all")
                                .executes(ctx -> {
                                    // Resets every point first and then clears the teams, so both
                                    // kinds of state return to their starting condition in one
                                    // command.
                                    CapturePointManager.getAll().forEach(CapturePoint::reset);
                                    Team.clearAll();
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("All points reset and teams cleared."), true);
                                    ding(ctx.getSource());
                                    return 1;
                                })))

                // /cp save
                .then(Commands.m_82127_("save")
                        .executes(ctx -> {
                            // The result of save isn't checked. The confirmation is sent whenever
                            // save returns without throwing.
                            CapturePointSave.save(ctx.getSource().m_81377_());
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Capture points saved."), true);
                            ding(ctx.getSource());
                            return 1;
                        }))

                // /cp load
                .then(Commands.m_82127_("load")
                        .executes(ctx -> {
                            // Like save, this always confirms after load returns. Any point state
                            // reloaded through CapturePointSave replaces what the manager held, in
                            // whatever way load applies it.
                            CapturePointSave.load(ctx.getSource().m_81377_());
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Capture points loaded."), true);
                            ding(ctx.getSource());
                            return 1;
                        }))
        );
    }

    /**
     * Shared by the three create variants. It rejects a duplicate id, places the point on the
     * block under the source's position, then applies the optional display name and default team.
     * It returns 1, or 0 after undoing the creation when the team name is unknown.
     */
    private static int createPoint(CommandSourceStack src, String id, String teamName, String name) {
        // Existing ids are refused before create, so this command can never overwrite a point.
        if (CapturePointManager.exists(id)) {
            src.m_81352_(Component.m_237113_("Point '" + id + "' already exists."));
            return 0;
        }

        // The position is a Vec3 taken from the source. Flooring maps x = -0.3 to block -1, where
        // a plain int cast would give 0.
        Vec3 pos = src.m_81371_();
        // floor so negative coordinates land in the block the source is standing in
        BlockPos blockPos = new BlockPos((int) Math.floor(pos.f_82479_), (int) Math.floor(pos.f_82480_), (int) Math.floor(pos.f_82481_));
        // From here on the point is registered in the manager, so any later failure in this method
        // must remove it again.
        CapturePoint cp = CapturePointManager.create(id, blockPos);

        // When name is null, the name is left as CapturePoint sets it by default.
        if (name != null) cp.setDisplayName(name);

        // Stays empty when no team is given, so the success message then has no team suffix.
        String teamMsg = "";
        if (teamName != null) {
            Team team = switch (teamName.toLowerCase()) {
                case "red"  -> Team.RED;
                case "blue" -> Team.BLUE;
                default     -> null;
            };
            // An unknown team name removes the just-created point before returning 0, so a failed
            // create leaves no point registered.
            if (team == null) {
                src.m_81352_(Component.m_237113_("Unknown team '" + teamName + "'. Use 'red' or 'blue'."));
                CapturePointManager.remove(id);
                return 0;
            }
            // The default team is set only after the name has been checked, so an invalid name
            // never reaches the point.
            cp.setDefaultTeam(team);
            teamMsg = " (team: " + team.displayName + ")";
        }

        // The message reports the floored block position, not the source's exact coordinates.
        String msg = "Created capture point '" + id + "' at " + blockPos.m_123344_() + teamMsg;
        src.m_288197_(() -> Component.m_237113_(msg), true);
        ding(src);
        return 1;
    }
}
