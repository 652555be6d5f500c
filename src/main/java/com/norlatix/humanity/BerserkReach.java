package com.norlatix.humanity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ProjectileWeaponItem;

/**
 * How far a berserk press reaches: the attack key hits within the entity interaction range, and
 * the use key fires a held projectile weapon further out. Reads only synced data, so it works for
 * the local player.
 */
public final class BerserkReach {
	/** The attack reach, or the use reach: 16 with a projectile weapon in the main hand, else 0. */
	public static double reach(Player player, boolean attack) {
		if (attack) return player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
		return player.getMainHandItem().getItem() instanceof ProjectileWeaponItem ? 16.0 : 0.0;
	}
}
