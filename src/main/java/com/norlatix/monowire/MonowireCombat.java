package com.norlatix.monowire;

import com.norlatix.cyberware.ArmImplants;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

/** Monowire handling shared with the other arm weapons. */
public final class MonowireCombat {
	/** Whether the hand of the arm opposite the wire is empty, so it can grip the wire. */
	public static boolean otherHandFree(Player p, HumanoidArm wireSide) {
		return p.getItemInHand(ArmImplants.hand(p, wireSide.getOpposite())).isEmpty();
	}
}
