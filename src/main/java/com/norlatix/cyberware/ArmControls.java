package com.norlatix.cyberware;

import com.norlatix.monowire.MonowireImplant;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

/**
 * Server side of the Arm packet: hands each action to the arm weapons. Gorilla arms check their
 * own side, state and recharge, so nothing is checked here.
 */
public final class ArmControls {
	/** Deploys every arm weapon, or retracts them all when any is out. */
	public static void toggle(Player p) {
		if (GorillaCombat.deployed(p) || MonowireImplant.deployed(p, HumanoidArm.LEFT)
				|| MonowireImplant.deployed(p, HumanoidArm.RIGHT)) {
			GorillaCombat.retract(p);
			MonowireImplant.retract(p);
		} else {
			GorillaCombat.deploy(p);
			MonowireImplant.deploy(p);
		}
	}

	/** A plain strike at the entity the client picked. */
	public static void act(Player p, HumanoidArm side, int target) {
		GorillaCombat.punch(p, side, target);
	}

	public static void charge(Player p, HumanoidArm side) {
		GorillaCombat.charge(p, side);
	}

	/** Ends a charge: a full one smashes, anything else is a plain punch. */
	public static void release(Player p, HumanoidArm side, int target) {
		GorillaCombat.release(p, side, target);
	}

	public static void cancel(Player p, HumanoidArm side) {
		GorillaCombat.cancel(p, side);
	}
}
