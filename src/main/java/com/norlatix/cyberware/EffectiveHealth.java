package com.norlatix.cyberware;

import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** How much plain damage an entity can take before it dies, after armor and Resistance. */
public final class EffectiveHealth {
	/** infinite for invulnerable entities and for those no damage gets through to */
	public static float of(LivingEntity entity) {
		if (entity.isInvulnerable() || entity instanceof Player player && player.getAbilities().invulnerable)
			return Float.POSITIVE_INFINITY;
		float taken = CombatRules.getDamageAfterAbsorb(entity, 1F, entity.damageSources().generic(),
				entity.getArmorValue(), (float) entity.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
		MobEffectInstance resistance = entity.getEffect(MobEffects.DAMAGE_RESISTANCE);
		if (resistance != null)
			taken *= Math.max(0F, 1F - 0.2F * (resistance.getAmplifier() + 1));
		return taken <= 0 ? Float.POSITIVE_INFINITY : (entity.getHealth() + entity.getAbsorptionAmount()) / taken;
	}
}
