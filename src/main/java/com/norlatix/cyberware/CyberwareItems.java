/*
 * Registers items into one deferred register under the norlatix namespace. The named cyberware and
 * immunosuppressant fields come first; the static block then adds one item per Implant and per
 * Quickhack and keeps them in enum maps. Static initializers run in textual order, so ITEMS must
 * come first and the maps must be declared before the block fills them.
 */
package com.norlatix.cyberware;

import com.norlatix.humanity.ImmunosuppressantItem;
import com.norlatix.humanity.Suppression;
import com.norlatix.netrunning.Quickhack;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Every item of the mod. Item paths are the ids the settings and cooldown timers use. */
public final class CyberwareItems {
	/**
	 * Declared first because every field below calls it while the class initializes, and a later
	 * declaration would leave it null at that point.
	 */
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("norlatix");

	// operating system
	public static final DeferredItem<Item> SANDEVISTAN = cyberware("sandevistan");
	/**
	 * ImplantCooldowns prices the deck overclock by this item's capacity.
	 */
	public static final DeferredItem<Item> CYBERDECK = cyberware("cyberdeck");
	// socket items that are not Implant constants
	public static final DeferredItem<Item> BLOOD_PUMP = cyberware("blood_pump");
	/**
	 * Registered as CyberwareItem, so using one goes through Installing.installHeld like the rest.
	 */
	public static final DeferredItem<Item> AXOLOTL = cyberware("axolotl");
	public static final DeferredItem<Item> QUANTUM_TUNER = cyberware("quantum_tuner");
	public static final DeferredItem<Item> DENSE_MARROW = cyberware("dense_marrow");
	public static final DeferredItem<Item> RARA_AVIS = cyberware("rara_avis");
	public static final DeferredItem<Item> SCARAB = cyberware("scarab");
	// arm hardware and limbs
	public static final DeferredItem<Item> GORILLA_ARMS = cyberware("gorilla_arms");
	public static final DeferredItem<Item> MANTIS_BLADES = cyberware("mantis_blades");
	public static final DeferredItem<Item> PROJECTILE_LAUNCH_SYSTEM = cyberware("projectile_launch_system");
	public static final DeferredItem<Item> MONOWIRE = cyberware("monowire");
	public static final DeferredItem<Item> CYBER_ARM = cyberware("cyber_arm");
	public static final DeferredItem<Item> CYBER_LEG = cyberware("cyber_leg");

	/**
	 * Typed registrations, so callers get ImmunosuppressantItem without a cast; only the grade
	 * differs between the two.
	 */
	public static final DeferredItem<ImmunosuppressantItem> IMMUNOSUPPRESSANT = ITEMS.register("immunosuppressant",
			() -> new ImmunosuppressantItem(Suppression.Grade.STANDARD, new Item.Properties()));
	public static final DeferredItem<ImmunosuppressantItem> MILITARY_IMMUNOSUPPRESSANT = ITEMS.register(
			"military_immunosuppressant",
			() -> new ImmunosuppressantItem(Suppression.Grade.MILITARY, new Item.Properties()));

	/** one item per implant, under the implant's id */
	public static final Map<Implant, DeferredItem<Item>> IMPLANTS = new EnumMap<>(Implant.class);
	/** one program item per quickhack, "quickhack_" + id */
	public static final Map<Quickhack, DeferredItem<Item>> QUICKHACKS = new EnumMap<>(Quickhack.class);

	static {
		// The path is the lower-case constant name, e.g. KIROSHI_OPTICS becomes kiroshi_optics;
		// Implant.matches and Implant.stack read this map, so each constant needs its entry.
		for (Implant implant : Implant.values())
			IMPLANTS.put(implant, cyberware(implant.id));
		for (Quickhack hack : Quickhack.values())
			QUICKHACKS.put(hack, ITEMS.register(hack.item(), () -> new Item(new Item.Properties())));
	}

	/**
	 * Every cyberware item is a CyberwareItem with default properties, built only when the
	 * supplier runs.
	 */
	private static DeferredItem<Item> cyberware(String id) {
		return ITEMS.register(id, () -> new CyberwareItem(new Item.Properties()));
	}
}
