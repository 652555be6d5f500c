// Stand-in for Minecraft's SoundEvents (vanilla sounds): the game is not available here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	public static final SoundEvent EVOKER_HURT = vanilla("entity.evoker.hurt");
	public static final SoundEvent MACE_SMASH_GROUND_HEAVY = vanilla("item.mace.smash_ground_heavy");

	private static SoundEvent vanilla(String name) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)); }
}
