package com.norlatix.cyberware;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** One installed internal: a single item, or EMPTY. */
public record InstalledImplant(ItemStack item) {
	public static final InstalledImplant EMPTY = new InstalledImplant(ItemStack.EMPTY);
	public static final Codec<InstalledImplant> CODEC =
			ItemStack.OPTIONAL_CODEC.xmap(InstalledImplant::new, InstalledImplant::item);
	public static final StreamCodec<RegistryFriendlyByteBuf, InstalledImplant> STREAM_CODEC =
			ItemStack.OPTIONAL_STREAM_CODEC.map(InstalledImplant::new, InstalledImplant::item);

	/** Callers pass the held stack and shrink it afterwards, so one item is copied off it. */
	public InstalledImplant {
		item = item.copyWithCount(1);
	}

	public boolean installed() {
		return !item.isEmpty();
	}
}
