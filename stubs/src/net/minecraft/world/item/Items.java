// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
	/**
	 * All are plain items here; Minecraft gives these their own item classes, such as BowItem.
	 */
	public static final Item AIR = register("air", new Item(new Item.Properties())), TNT = register("tnt", new Item(new Item.Properties())),
			END_CRYSTAL = register("end_crystal", new Item(new Item.Properties())), FIRE_CHARGE = register("fire_charge", new Item(new Item.Properties())),
			PLAYER_HEAD = register("player_head", new Item(new Item.Properties())), BOW = register("bow", new ProjectileWeaponItem(new Item.Properties().stacksTo(1)));

	private static Item register(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item); }
}
