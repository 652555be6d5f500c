package com.norlatix.cyberware;

import com.norlatix.body.CyberLimbs;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Shared rules for installing and removing cyberware. */
public final class Installing {
	/** Living players who are not spectating can be operated on. */
	public static boolean canOperate(Player player) {
		return player.isAlive() && !player.isSpectator();
	}

	/** Gives an item back to the player, dropping it when the inventory is full; EMPTY is ignored. */
	public static void returnItem(Player player, ItemStack stack) {
		if (stack.isEmpty())
			return;
		ItemStack copy = stack.copy();
		if (!player.getInventory().add(copy))
			player.drop(copy, false);
	}

	/** Installs the held cyberware where it belongs: operating system, arm, limb or socket. */
	public static boolean installHeld(Player player) {
		return SandevistanImplant.installHeld(player) || ArmImplants.installHeld(player)
				|| CyberLimbs.installHeld(player) || InventoryImplants.installHeld(player);
	}
}
