package com.norlatix.cyberware;

import com.norlatix.body.BodyPart;
import com.norlatix.body.LimbAttachments;
import com.norlatix.humanity.Humanity;
import com.norlatix.netrunning.Netrunning;
import com.norlatix.sandevistan.Sandevistan;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Installs and removes the internal in the OPERATING-SYSTEM slot: a sandevistan,
 * cyberdeck, chrome compressor or zetatech berserk.
 */
public final class SandevistanImplant {
	/** the OPERATING-SYSTEM slot's current internal. */
	public static InstalledImplant get(Player player) {
		return player.getData(PlayerData.OPERATING_SYSTEM);
	}

	/** whether a sandevistan is installed and the body is intact. */
	public static boolean active(Player player) {
		return get(player).item().is(CyberwareItems.SANDEVISTAN)
				&& !LimbAttachments.get(player).isMissing(BodyPart.BODY);
	}

	// --- installation / removal ----------------------------------------------------------

	/** install the held internal; returns false if neither hand has one or the player cannot be operated on. */
	public static boolean installHeld(Player player) {
		if (!Installing.canOperate(player))
			return false;
		// The main hand wins when it holds a supported internal. Otherwise the off hand is picked,
		// which may hold nothing supported either, so it is checked again below.
		InteractionHand hand = supported(player.getMainHandItem())
				? InteractionHand.MAIN_HAND
				: InteractionHand.OFF_HAND;
		ItemStack held = player.getItemInHand(hand);
		if (!supported(held))
			return false;
		// Read before setData, so the replaced internal can still be handed back and
		// Humanity.removed called for it.
		InstalledImplant previous = get(player);

		InstalledImplant installed = new InstalledImplant(held);
		// Any netrunning, berserk or sandevistan session is ended before the slot changes. A
		// running sandevistan is left on only when another sandevistan replaces it. Deactivation
		// happens only for a server player.
		Netrunning.disconnect(player);
		ZetatechBerserk.end(player, true);
		if (player instanceof ServerPlayer sp
				&& !held.is(CyberwareItems.SANDEVISTAN) && Sandevistan.isActive(player))
			Sandevistan.deactivate(sp);
		held.shrink(1);
		player.setData(PlayerData.OPERATING_SYSTEM, installed);
		// Only a replaced internal triggers Humanity.removed. Installing into an empty slot does
		// not.
		if (previous.installed())
			Humanity.removed(player);
		Installing.returnItem(player, previous.item());
		player.displayClientMessage(Component.translatable(
				"message.norlatix.internal_installed", installed.item().getHoverName()), true);
		return true;
	}

	private static boolean supported(ItemStack item) {
		return item.is(CyberwareItems.SANDEVISTAN)
				|| item.is(CyberwareItems.CYBERDECK)
				|| Implant.CHROME_COMPRESSOR.matches(item)
				|| Implant.ZETATECH_BERSERK.matches(item);
	}

	/** removes the installed internal and returns it to the player. */
	public static boolean remove(Player player) {
		if (!Installing.canOperate(player))
			return false;
		InstalledImplant previous = get(player);
		if (!previous.installed())
			return false;
		// Same shutdown as in installHeld, except the sandevistan is always stopped, since nothing
		// replaces it.
		Netrunning.disconnect(player);
		ZetatechBerserk.end(player, true);
		if (player instanceof ServerPlayer sp && Sandevistan.isActive(player))
			Sandevistan.deactivate(sp);
		player.setData(PlayerData.OPERATING_SYSTEM, InstalledImplant.EMPTY);
		if (previous.installed())
			Humanity.removed(player);
		Installing.returnItem(player, previous.item());
		player.displayClientMessage(Component.translatable(
				"message.norlatix.internal_removed", previous.item().getHoverName()), true);
		return true;
	}
}
