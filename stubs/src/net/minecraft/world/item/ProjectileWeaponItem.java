// Stand-in for Minecraft's ProjectileWeaponItem: the game is not available here.
package net.minecraft.world.item;

public class ProjectileWeaponItem extends Item {
	public ProjectileWeaponItem(Properties properties) { super(properties); }
}
