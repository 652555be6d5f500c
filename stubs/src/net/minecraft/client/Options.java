// Stand-in for Minecraft's Options: the vanilla key mappings the mod and the host read, and hideGui.
package net.minecraft.client;

import static com.mojang.blaze3d.platform.InputConstants.Type.KEYSYM;
import static com.mojang.blaze3d.platform.InputConstants.Type.MOUSE;

public class Options {
	public final KeyMapping keyAttack = new KeyMapping("key.attack", null, MOUSE, 0, "key.categories.gameplay");
	public final KeyMapping keyUse = new KeyMapping("key.use", null, MOUSE, 1, "key.categories.gameplay");
	public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", null, KEYSYM, 'F', "key.categories.inventory");
	public final KeyMapping keyInventory = new KeyMapping("key.inventory", null, KEYSYM, 'E', "key.categories.inventory");
	public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
	public boolean hideGui;

	/**
	 * Unlike the game's Options, this takes no arguments and loads no saved settings, so every
	 * mapping keeps its default key.
	 */
	public Options() {
		for (int i = 0; i < 9; i++) keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), null, KEYSYM, '1' + i, "key.categories.inventory");
	}
}
