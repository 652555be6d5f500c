package com.norlatix.cyberware;

import com.norlatix.netrunning.Netrunning;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** Refuses cyberware use while a hack has disabled it (hack flag 4), and tells the player. */
public final class DisabledNotice {
	public static boolean blocked(Player player) {
		if ((Netrunning.flags(player) & 4) == 0)
			return false;
		player.displayClientMessage(Component.translatable("message.norlatix.cyberware_disabled"), true);
		return true;
	}
}
