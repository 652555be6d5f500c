// Stand-in for Minecraft's CombatRules.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public final class CombatRules {
	// Each armor point takes 4 percent off, at most 80; toughness is not modelled.
	public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
		return damage * (1 - Math.min(0.8F, Math.max(0, armor) * 0.04F));
	}
}
