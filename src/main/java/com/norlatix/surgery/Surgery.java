package com.norlatix.surgery;

import com.norlatix.body.BodyPart;
import com.norlatix.body.CyberLimbs;
import com.norlatix.cyberware.ArmImplants;
import com.norlatix.cyberware.InventoryImplants;
import com.norlatix.cyberware.SandevistanImplant;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

/**
 * Carries out a removal the client asked for, at once. Each remove method checks that the player
 * can be operated on and hands the part back.
 */
public final class Surgery {
	/**
	 * A category of 0 or more is a socket category with its socket index. Negative categories are
	 * the fixed sites: -1 arm (index 1 left, 0 right), -2 operating system, -3 limb (BodyPart
	 * ordinal). Values come from the client and are checked before use.
	 */
	public record Removal(int category, int index) {}

	public static void requestRemoval(Player player, Removal removal) {
		int index = removal.index();
		switch (removal.category()) {
			case -1 -> {
				if (index == 0 || index == 1) ArmImplants.remove(player, index == 1 ? HumanoidArm.LEFT : HumanoidArm.RIGHT);
			}
			case -2 -> SandevistanImplant.remove(player);
			case -3 -> {
				BodyPart[] parts = BodyPart.values();
				if (index >= 0 && index < parts.length && CyberLimbs.PARTS.contains(parts[index])) CyberLimbs.remove(player, parts[index]);
			}
			default -> {
				if (removal.category() >= 0) InventoryImplants.remove(player, removal.category(), index);
			}
		}
	}
}
