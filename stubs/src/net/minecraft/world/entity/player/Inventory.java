// Stand-in for Minecraft's Inventory.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

// Slots 0-8 hotbar, 9-35 main, 36-39 armor (feet to head), 40 offhand.
public class Inventory {
	private final ItemStack[] items = new ItemStack[41];
	public int selected;

	public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }

	public int getContainerSize() { return items.length; }

	public ItemStack getItem(int slot) { return items[slot]; }

	public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

	public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items[selected] : ItemStack.EMPTY; }

	// Into equal stacks of the 36 main slots, then empty ones; true if it all fit.
	public boolean add(ItemStack stack) {
		for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
			if (items[i].isEmpty() || !ItemStack.isSameItemSameComponents(items[i], stack)) continue;
			int moved = Math.min(stack.getCount(), items[i].getMaxStackSize() - items[i].getCount());
			items[i].grow(moved);
			stack.shrink(moved);
		}
		for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
			if (!items[i].isEmpty()) continue;
			items[i] = stack.copy();
			stack.setCount(0);
		}
		return stack.isEmpty();
	}
}
