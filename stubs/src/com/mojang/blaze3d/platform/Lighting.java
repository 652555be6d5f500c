// Stand-in for Minecraft's Lighting: GUI lighting setups, no-ops without GL.
package com.mojang.blaze3d.platform;

public final class Lighting {
	private Lighting() {}

	public static void setupForEntityInInventory() {}

	public static void setupFor3DItems() {}
}
