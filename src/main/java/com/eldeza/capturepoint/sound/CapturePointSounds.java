/*
 * Registers the mod's sound events under the capturepoint namespace through a Forge deferred
 * register; each entry's supplier builds its SoundEvent from the id only when the registry is
 * populated.
 */
package com.eldeza.capturepoint.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CapturePointSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "capturepoint");

    /**
     * Must follow SOUNDS, since static initializers run in order and register needs SOUNDS already
     * set.
     */
    public static final RegistryObject<SoundEvent> CAPTURE_COMPLETE =
        register("capture_complete");

    private static RegistryObject<SoundEvent> register(String name) {
        ResourceLocation loc = new ResourceLocation("capturepoint", name);
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(loc));
    }
}
