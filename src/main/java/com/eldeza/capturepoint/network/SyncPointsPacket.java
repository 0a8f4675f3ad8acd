/*
 * Carries a snapshot of each capture point's position, ownership, progress, state, head counts and
 * lock flags from server to client, plus the receiving player's team ordinal. encode writes the
 * team ordinal, then the point count, then each point's fields in record order; decode reads them
 * back in exactly that order. handle then passes the rebuilt list to ClientPointData on the
 * client's main thread.
 */
package com.eldeza.capturepoint.network;

import com.eldeza.capturepoint.client.ClientPointData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncPointsPacket {

    /**
     * Team and State travel as enum ordinals, with -1 meaning no owner or no capturer. displayName
     * is filled from CapturePoint.getDisplayName, which falls back to the id.
     */
    public record PointData(
            String id,
            int cx, int cy, int cz,
            int ownerOrdinal,
            int capturerOrdinal,
            float progress,
            int stateOrdinal,
            int redCount,
            int blueCount,
            boolean lockedForRed,
            boolean lockedForBlue,
            String displayName
    ) {}

    private final List<PointData> points;
    private final int localTeamOrdinal;

    public SyncPointsPacket(List<PointData> points, int localTeamOrdinal) {
        this.points = points;
        this.localTeamOrdinal = localTeamOrdinal;
    }

    /**
     * This write order is the wire format: a field added or moved here must sit at the same
     * position in decode, or every later value is read from the wrong bytes.
     */
    public static void encode(SyncPointsPacket pkt, FriendlyByteBuf buf) {
        buf.writeInt(pkt.localTeamOrdinal);
        buf.writeInt(pkt.points.size());
        for (PointData p : pkt.points) {
            buf.m_130070_(p.id());
            buf.writeInt(p.cx());
            buf.writeInt(p.cy());
            buf.writeInt(p.cz());
            buf.writeInt(p.ownerOrdinal());
            buf.writeInt(p.capturerOrdinal());
            buf.writeFloat(p.progress());
            buf.writeInt(p.stateOrdinal());
            buf.writeInt(p.redCount());
            buf.writeInt(p.blueCount());
            buf.writeBoolean(p.lockedForRed());
            buf.writeBoolean(p.lockedForBlue());
            buf.m_130070_(p.displayName());
        }
    }

    public static SyncPointsPacket decode(FriendlyByteBuf buf) {
        int localTeam = buf.readInt();
        int size = buf.readInt();
        // size is read straight from the buffer and used as the list's initial capacity.
        List<PointData> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(new PointData(
                    buf.m_130277_(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readFloat(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readBoolean(),
                    buf.readBoolean(),
                    buf.m_130277_()
            ));
        }
        return new SyncPointsPacket(list, localTeam);
    }

    public static void handle(SyncPointsPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the update to the main thread rather than running it on the network
        // thread, and the packet is marked handled at once.
        ctx.get().enqueueWork(() -> ClientPointData.update(pkt.points, pkt.localTeamOrdinal));
        ctx.get().setPacketHandled(true);
    }
}
