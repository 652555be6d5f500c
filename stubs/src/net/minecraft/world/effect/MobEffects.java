// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
	public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = create("slowness"), BLINDNESS = create("blindness"),
			DAMAGE_RESISTANCE = create("resistance"), POISON = create("poison");

	private static Holder<MobEffect> create(String name) { return Holder.direct(new MobEffect("effect.minecraft." + name)); }
}
