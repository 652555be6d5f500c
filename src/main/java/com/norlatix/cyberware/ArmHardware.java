package com.norlatix.cyberware;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

/** What the arm weapons share: the strike bonus id, bare-fist attributes, busy arms and recharge timers. */
public final class ArmHardware {
	/** Id of the ATTACK_DAMAGE modifier an arm weapon adds while it strikes. */
	public static final ResourceLocation STRIKE_BONUS = ResourceLocation.fromNamespaceAndPath("norlatix", "arm_strike_bonus");

	/**
	 * The attribute for a bare-fist strike: its base plus bonus, with every modifier but the strike
	 * bonus and those of the main-hand item, computed the way the game computes attributes.
	 */
	public static double bareAttribute(Player p, Holder<Attribute> attribute, double bonus) {
		AttributeInstance instance = p.getAttribute(attribute);
		if (instance == null)
			return bonus;
		Set<ResourceLocation> skipped = new HashSet<>();
		skipped.add(STRIKE_BONUS);
		p.getMainHandItem().forEachModifier(EquipmentSlot.MAINHAND, (held, modifier) -> {
			if (held.equals(attribute))
				skipped.add(modifier.id());
		});
		double base = instance.getBaseValue() + bonus;
		for (AttributeModifier m : instance.getModifiers())
			if (!skipped.contains(m.id()) && m.operation() == AttributeModifier.Operation.ADD_VALUE)
				base += m.amount();
		double value = base;
		for (AttributeModifier m : instance.getModifiers())
			if (!skipped.contains(m.id()) && m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
				value += base * m.amount();
		for (AttributeModifier m : instance.getModifiers())
			if (!skipped.contains(m.id()) && m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
				value *= 1 + m.amount();
		return attribute.value().sanitizeValue(value);
	}

	/** Ticks the arm on that side stays busy in a weapon action. */
	public static int blocking(Player p, HumanoidArm side) {
		return GorillaCombat.blocking(p, side);
	}

	/** Cuts the current action of the arm on that side. */
	public static void interrupt(Player p, HumanoidArm side) {
		GorillaCombat.interrupt(p, side);
	}

	/** Recharge ticks of one arm weapon, per player and arm; server memory only. */
	public static final class Cooldowns {
		/** Indexed by arm ordinal. Weak keys let removed players be dropped. */
		private final Map<Player, int[]> ticks = new WeakHashMap<>();

		public int get(Player p, HumanoidArm side) {
			int[] t = ticks.get(p);
			return t == null ? 0 : t[side.ordinal()];
		}

		/** The longer of both arms. */
		public int max(Player p) {
			return Math.max(get(p, HumanoidArm.LEFT), get(p, HumanoidArm.RIGHT));
		}

		/** Lowers both arms, floored at 0; negative amounts change nothing. */
		public void reduce(Player p, int amount) {
			int[] t = ticks.get(p);
			if (t == null)
				return;
			for (int i = 0; i < t.length; i++)
				t[i] = Math.max(0, t[i] - Math.max(0, amount));
		}

		public void set(Player p, HumanoidArm side, int value) {
			ticks.computeIfAbsent(p, k -> new int[2])[side.ordinal()] = value;
		}

		/** Counts both arms down by one; the entry goes once both are 0. */
		public void tick(Player p) {
			int[] t = ticks.get(p);
			if (t == null)
				return;
			for (int i = 0; i < t.length; i++)
				t[i] = Math.max(0, t[i] - 1);
			if (t[0] == 0 && t[1] == 0)
				ticks.remove(p);
		}
	}
}
