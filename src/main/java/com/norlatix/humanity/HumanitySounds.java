/*
 * Creates the mod's four psychosis sound events under the norlatix namespace and queues each one
 * in a deferred sound registry, exposing the same instances as constants.
 */
package com.norlatix.humanity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HumanitySounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, "norlatix");

    /**
     * Static initializers run in declaration order, so SOUNDS must stay declared above these
     * constants or event would call register on null.
     */
    public static final SoundEvent GLITCH = event("psychosis_glitch");
    public static final SoundEvent GLITCH_THRESHOLD = event("psychosis_glitch_threshold");
    public static final SoundEvent HEARTBEAT = event("psychosis_heartbeat");
    public static final SoundEvent HEARTBEAT_THRESHOLD = event("psychosis_heartbeat_threshold");

    /**
     * The supplier hands back the very object stored in the constant.
     */
    private static SoundEvent event(String name) {
        SoundEvent sound = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("norlatix", name));
        SOUNDS.register(name, () -> sound);
        return sound;
    }
}
