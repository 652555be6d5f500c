// Stand-in for Minecraft's HolderLookup (registry lookups handed to save and load code): the game is not available here.
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
