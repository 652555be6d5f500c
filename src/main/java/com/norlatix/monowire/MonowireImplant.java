package com.norlatix.monowire;

import com.norlatix.cyberware.ArmImplants;
import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.netrunning.Netrunning;

import java.util.function.Supplier;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;

/** Deploys and retracts the monowire of each arm (MONOWIRE_STATE right, MONOWIRE_STATE_LEFT left). */
public final class MonowireImplant {
	private static Supplier<AttachmentType<MonowireState>> type(HumanoidArm side) {
		return side == HumanoidArm.LEFT ? PlayerData.MONOWIRE_STATE_LEFT : PlayerData.MONOWIRE_STATE;
	}

	/** A monowire on that arm that can work, as GorillaCombat.functional asks of gorilla arms. */
	private static boolean functional(Player p, HumanoidArm side) {
		return p.isAlive() && !p.isSpectator()
				&& (Netrunning.flags(p) & 4) == 0
				&& ArmImplants.has(p, side, s -> s.is(CyberwareItems.MONOWIRE))
				&& ArmImplants.active(p, side);
	}

	public static boolean deployed(Player p, HumanoidArm side) {
		return functional(p, side) && p.getData(type(side)) != MonowireState.RETRACTED;
	}

	/** Deploys the wire of each arm that has a working one. */
	public static void deploy(Player p) {
		for (HumanoidArm side : HumanoidArm.values())
			if (functional(p, side))
				set(p, side, MonowireState.DEPLOYED);
	}

	public static void retract(Player p) {
		for (HumanoidArm side : HumanoidArm.values())
			retract(p, side);
	}

	public static void retract(Player p, HumanoidArm side) {
		set(p, side, MonowireState.RETRACTED);
	}

	/** Skips the write when nothing changes, since a write re-syncs. */
	private static void set(Player p, HumanoidArm side, MonowireState state) {
		if (p.getData(type(side)) != state)
			p.setData(type(side), state);
	}
}
