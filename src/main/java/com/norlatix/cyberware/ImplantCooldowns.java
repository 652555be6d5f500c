package com.norlatix.cyberware;

import com.norlatix.humanity.Humanity;
import com.norlatix.netrunning.Netrunning;
import com.norlatix.netrunning.NetrunnerImplants;

import java.util.function.BiConsumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/** Implant cooldown timers by id; an id is the item's id, so a timer can be priced by its item. */
public final class ImplantCooldowns {
	public static final ResourceLocation LAUNCHER = id("projectile_launch_system");
	public static final ResourceLocation MONOWIRE = id("monowire");
	public static final ResourceLocation MANTIS = id("mantis_blades");
	public static final ResourceLocation GORILLA = id("gorilla_arms");
	public static final ResourceLocation QUANTUM_TUNER = id("quantum_tuner");
	public static final ResourceLocation SANDEVISTAN = id("sandevistan");
	/** the deck overclock, priced at the cyberdeck */
	private static final ResourceLocation OVERCLOCK = id("cyberdeck_overclock");

	/**
	 * Reports every running timer (above 0) that Humanity charges per use. A timer that restarts
	 * from 0 is absent before, so the code that starts it charges the use through fullyUsed.
	 */
	public static void forEachRemaining(Player player, BiConsumer<ResourceLocation, Integer> action) {
		report(action, OVERCLOCK, Netrunning.state(player).overclock());
		report(action, id("camillo_ram_manager"), NetrunnerImplants.remaining(player, 1));
		report(action, id("ram_reallocator"), NetrunnerImplants.remaining(player, 2));
		report(action, id("self_ice"), NetrunnerImplants.remaining(player, 3));
	}

	private static void report(BiConsumer<ResourceLocation, Integer> action, ResourceLocation id, int ticks) {
		if (ticks > 0)
			action.accept(id, ticks);
	}

	/** Charges one full use of the timer's implant to humanity. */
	public static void fullyUsed(Player player, ResourceLocation timer) {
		Item item = timer.equals(OVERCLOCK) ? CyberwareItems.CYBERDECK.get() : BuiltInRegistries.ITEM.get(timer);
		Humanity.used(player, CyberwareStats.get(item.getDefaultInstance()).capacity());
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("norlatix", path);
	}
}
