// Stand-in for Minecraft's SoundEvents: the one vanilla sound the mod plays, the "ding".
package net.minecraft.sounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    private static final SoundEvent DING =
            SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.experience_orb.pickup"));

    public static final Supplier<SoundEvent> f_12216_ = () -> DING;
}
