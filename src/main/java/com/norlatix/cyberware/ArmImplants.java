package com.norlatix.cyberware;

import com.norlatix.body.BodyPart;
import com.norlatix.body.LimbAttachments;
import com.norlatix.humanity.Humanity;
import com.norlatix.monowire.MonowireImplant;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Installs, removes and reads the implant of each arm (ARM_IMPLANT right, ARM_IMPLANT_LEFT left). */
public final class ArmImplants {
	/** The arm a player asked to fill next; kept until another request replaces it. */
	private static final Map<Player, HumanoidArm> REQUESTED = new WeakHashMap<>();

	public static ArmImplant get(Player p, HumanoidArm side) {
		return p.getData(side == HumanoidArm.LEFT ? PlayerData.ARM_IMPLANT_LEFT : PlayerData.ARM_IMPLANT);
	}

	private static void set(Player p, HumanoidArm side, ArmImplant implant) {
		p.setData(side == HumanoidArm.LEFT ? PlayerData.ARM_IMPLANT_LEFT : PlayerData.ARM_IMPLANT, implant);
		// A monowire leaves the arm retracted, and one put in starts so.
		MonowireImplant.retract(p, side);
	}

	/** Whether either arm holds an implant matching the test. */
	public static boolean has(Player p, Predicate<ItemStack> test) {
		return has(p, HumanoidArm.RIGHT, test) || has(p, HumanoidArm.LEFT, test);
	}

	public static boolean has(Player p, HumanoidArm side, Predicate<ItemStack> test) {
		return test.test(get(p, side).item());
	}

	/** Whether the implant on that arm can work: one is installed and the arm is not missing. */
	public static boolean active(Player p, HumanoidArm side) {
		return !get(p, side).item().isEmpty() && !LimbAttachments.get(p)
				.isMissing(side == HumanoidArm.LEFT ? BodyPart.LEFT_ARM : BodyPart.RIGHT_ARM);
	}

	/** The hand at the end of that arm. */
	public static InteractionHand hand(Player p, HumanoidArm side) {
		return side == p.getMainArm() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
	}

	/** Remembers the arm the player wants the next arm implant in. */
	public static void request(Player p, HumanoidArm side) {
		REQUESTED.put(p, side);
	}

	private static boolean supported(ItemStack item) {
		return item.is(CyberwareItems.GORILLA_ARMS) || item.is(CyberwareItems.MANTIS_BLADES)
				|| item.is(CyberwareItems.PROJECTILE_LAUNCH_SYSTEM) || item.is(CyberwareItems.MONOWIRE);
	}

	/**
	 * The arm to fill: one already holding the same item (to replace it), then the requested arm,
	 * then the first empty arm, right first; null when both hold other implants.
	 */
	private static HumanoidArm side(Player p, ItemStack held) {
		for (HumanoidArm side : new HumanoidArm[] {HumanoidArm.RIGHT, HumanoidArm.LEFT})
			if (ItemStack.isSameItem(get(p, side).item(), held))
				return side;
		if (REQUESTED.containsKey(p))
			return REQUESTED.get(p);
		for (HumanoidArm side : new HumanoidArm[] {HumanoidArm.RIGHT, HumanoidArm.LEFT})
			if (get(p, side).item().isEmpty())
				return side;
		return null;
	}

	/** Installs one held arm implant, returning any replaced one; false if nothing was installed. */
	public static boolean installHeld(Player p) {
		if (!Installing.canOperate(p))
			return false;
		// The main hand wins when it holds an arm implant; otherwise the off hand is checked.
		InteractionHand hand = supported(p.getMainHandItem()) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
		ItemStack held = p.getItemInHand(hand);
		if (!supported(held))
			return false;
		HumanoidArm side = side(p, held);
		if (side == null) {
			p.displayClientMessage(Component.translatable("message.norlatix.socket_full"), true);
			return false;
		}
		ArmImplant previous = get(p, side);
		ArmImplant installed = new ArmImplant(held.copyWithCount(1));
		held.shrink(1);
		set(p, side, installed);
		// Replacing an implant counts as a removal for humanity.
		if (!previous.item().isEmpty())
			Humanity.removed(p);
		Installing.returnItem(p, previous.item());
		p.displayClientMessage(Component.translatable("message.norlatix.internal_installed",
				installed.item().getHoverName()), true);
		return true;
	}

	/** Removes the implant of that arm and returns it to the player. */
	public static boolean remove(Player p, HumanoidArm side) {
		if (!Installing.canOperate(p))
			return false;
		ArmImplant previous = get(p, side);
		if (previous.item().isEmpty())
			return false;
		set(p, side, ArmImplant.EMPTY);
		Humanity.removed(p);
		Installing.returnItem(p, previous.item());
		p.displayClientMessage(Component.translatable("message.norlatix.internal_removed",
				previous.item().getHoverName()), true);
		return true;
	}
}
