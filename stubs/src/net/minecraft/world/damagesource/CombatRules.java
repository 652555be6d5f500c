// Stand-in for Minecraft's CombatRules: the game is not available here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

/** How armor lowers damage: each point absorbs 4 percent, at most 80 (toughness is not modelled). */
public final class CombatRules {
	public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
		return damage * (1 - Math.min(0.8F, Math.max(0, armor) * 0.04F));
	}
}
