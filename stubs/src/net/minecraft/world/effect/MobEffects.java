// Stand-in for Minecraft's MobEffects: the game is not available here.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** The status effects the mod names (LivingEntity applies poison and resistance). */
public final class MobEffects {
	public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = Holder.direct(new MobEffect("effect.minecraft.slowness"));
	public static final Holder<MobEffect> BLINDNESS = Holder.direct(new MobEffect("effect.minecraft.blindness"));
	public static final Holder<MobEffect> DAMAGE_RESISTANCE = Holder.direct(new MobEffect("effect.minecraft.resistance"));
	public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect("effect.minecraft.poison"));
}
