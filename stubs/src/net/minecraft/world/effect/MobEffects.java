// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
	public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = create(), BLINDNESS = create(), DAMAGE_RESISTANCE = create(), POISON = create();

	/**
	 * These are direct holders; the game's are registered.
	 */
	private static Holder<MobEffect> create() { return Holder.direct(new MobEffect()); }
}
