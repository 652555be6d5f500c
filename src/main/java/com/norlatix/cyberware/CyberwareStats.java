package com.norlatix.cyberware;

import com.norlatix.config.ImplantSettings;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/** The stats of one cyberware item, read from its settings group (the item path). */
public record CyberwareStats(int capacity) {
	/** 0 capacity for empty stacks and items that are not cyberware */
	public static CyberwareStats get(ItemStack stack) {
		return new CyberwareStats(ImplantSettings.istat(id(stack), "capacity", 0));
	}

	/** the settings group of the stack's item */
	static String id(ItemStack stack) {
		return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
	}
}
