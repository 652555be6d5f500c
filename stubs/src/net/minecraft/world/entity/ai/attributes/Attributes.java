// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;
import net.minecraft.core.Holder;

// Every living entity has them all, with the player's base values.
public final class Attributes {
	/**
	 * These are direct, unregistered holders; Minecraft defaults attack damage to 2 and movement
	 * speed to 0.7.
	 */
	public static final Holder<Attribute> ARMOR = create(0, 0, 30), ARMOR_TOUGHNESS = create(0, 0, 20), ATTACK_DAMAGE = create(1, 0, 2048),
			ATTACK_KNOCKBACK = create(0, 0, 5), ATTACK_SPEED = create(4, 0, 1024), ENTITY_INTERACTION_RANGE = create(3, 0, 64),
			JUMP_STRENGTH = create(0.42, 0, 32), MAX_HEALTH = create(20, 1, 1024), MOVEMENT_SPEED = create(0.1, 0, 1024);
	public static final List<Holder<Attribute>> ALL = List.of(ARMOR, ARMOR_TOUGHNESS, ATTACK_DAMAGE, ATTACK_KNOCKBACK, ATTACK_SPEED,
			ENTITY_INTERACTION_RANGE, JUMP_STRENGTH, MAX_HEALTH, MOVEMENT_SPEED);

	private static Holder<Attribute> create(double base, double min, double max) { return Holder.direct(new Attribute(base, min, max)); }
}
