// Stand-in for Create's AllItems.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;

public final class AllItems {
	public static final Entry EXTENDO_GRIP = new Entry("extendo_grip");

	public static final class Entry {
		private final Item item;

		/**
		 * A plain registered Item without the extendo grip's behaviour.
		 */
		private Entry(String name) { item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("create", name), new Item(new Item.Properties().stacksTo(1))); }

		public ItemStack asStack() { return new ItemStack(item); }
	}
}
