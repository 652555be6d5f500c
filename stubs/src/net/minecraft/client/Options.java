// Stand-in for Minecraft's Options: the vanilla key mappings the mod and the host read, and hideGui.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
	private static final String MOVEMENT = "key.categories.movement";
	private static final String GAMEPLAY = "key.categories.gameplay";
	private static final String INVENTORY = "key.categories.inventory";

	public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYSYM, 'W', MOVEMENT);
	public final KeyMapping keyLeft = new KeyMapping("key.left", InputConstants.Type.KEYSYM, 'A', MOVEMENT);
	public final KeyMapping keyDown = new KeyMapping("key.back", InputConstants.Type.KEYSYM, 'S', MOVEMENT);
	public final KeyMapping keyRight = new KeyMapping("key.right", InputConstants.Type.KEYSYM, 'D', MOVEMENT);
	public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYSYM, ' ', MOVEMENT);
	public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYSYM, 340, MOVEMENT);
	public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, GAMEPLAY);
	public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, GAMEPLAY);
	public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", InputConstants.Type.KEYSYM, 'F', INVENTORY);
	public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, 'E', INVENTORY);
	public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
	public boolean hideGui;

	public Options() {
		for (int i = 0; i < 9; i++) {
			keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), InputConstants.Type.KEYSYM, '1' + i, INVENTORY);
		}
	}
}
