package com.norlatix.cyberware;

import net.minecraft.world.entity.player.Player;

/**
 * Jump input for leg implants. No leg implant exists yet, so every action is ignored; the LEGS
 * sockets are where one would be found.
 */
public final class MovementImplants {
	public static void request(Player player, int action) {
	}
}
