/*
 * At the end of every client tick, the smoothed HUD progress for each synced point is moved toward
 * its synced value. Animation entries whose id is no longer in ClientPointData.POINTS are then
 * dropped.
 */
package com.eldeza.capturepoint.client;

import com.eldeza.capturepoint.network.SyncPointsPacket;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT)
public class CapturePointRenderer {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // The id set is built first so the cleanup below can test membership in constant time.
        Set<String> activeIds = ClientPointData.POINTS.stream()
                .map(p -> p.id())
                .collect(Collectors.toSet());

        for (SyncPointsPacket.PointData p : ClientPointData.POINTS) {
            HudAnimState.tick(p.id(), p.progress());
        }

        // Removing through the map's key-set view deletes the entries from the animation map
        // itself.
        HudAnimState.getIds().removeIf(id -> !activeIds.contains(id));
    }
}
