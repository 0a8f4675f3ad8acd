/*
 * Mod entry point for the "capturepoint" id. The constructor hooks the common-setup listener and
 * the sound registry onto the mod event bus. Packet channels are registered later, in setup, once
 * common setup fires.
 */
package com.eldeza.capturepoint;

import com.eldeza.capturepoint.network.PacketHandler;
import com.eldeza.capturepoint.sound.CapturePointSounds;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("capturepoint")
public class CapturePointMod {
    public static final String MOD_ID = "capturepoint";
    /**
     * A single logger named after MOD_ID, shared through the static field.
     */
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public CapturePointMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(this::setup);
        // Attaching the sound register to the mod bus lets its entries be registered during the
        // bus's registry events.
        CapturePointSounds.SOUNDS.register(bus);
    }

    private void setup(final FMLCommonSetupEvent event) {
        PacketHandler.register();
        LOGGER.info("CapturePoint mod loaded");
    }
}
