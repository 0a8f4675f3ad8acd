/*
 * Sets up the one network channel that carries point updates and registers SyncPointsPacket on it
 * with its encode, decode and handle methods.
 */
package com.eldeza.capturepoint.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {

    private static final String PROTOCOL = "1";

    /**
     * Both accept checks compare against PROTOCOL, so sides holding a different value refuse each
     * other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("capturepoint", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    private static int id = 0;

    /**
     * Each call takes the next id from the counter, so message ids depend on call order.
     */
    public static void register() {
        CHANNEL.registerMessage(
                id++,
                SyncPointsPacket.class,
                SyncPointsPacket::encode,
                SyncPointsPacket::decode,
                SyncPointsPacket::handle
        );
    }
}
