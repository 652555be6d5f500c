// Stand-in for Minecraft's DataComponents (item component keys): the game is not available here.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ResolvableProfile;

public final class DataComponents {
	public static final DataComponentType<ResolvableProfile> PROFILE = new DataComponentType<>() {};
}
