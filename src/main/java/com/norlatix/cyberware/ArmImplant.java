package com.norlatix.cyberware;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/** The implant fitted to one arm: gorilla arms, mantis blades, a launcher or a monowire. */
public record ArmImplant(ItemStack item) {
	/** No implant on that arm. */
	public static final ArmImplant EMPTY = new ArmImplant(ItemStack.EMPTY);
	/** Saved as the item stack alone. */
	public static final Codec<ArmImplant> CODEC = ItemStack.OPTIONAL_CODEC.xmap(ArmImplant::new, ArmImplant::item);
	public static final StreamCodec<RegistryFriendlyByteBuf, ArmImplant> STREAM_CODEC =
			ItemStack.OPTIONAL_STREAM_CODEC.map(ArmImplant::new, ArmImplant::item);
}
