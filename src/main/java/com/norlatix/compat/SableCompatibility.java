package com.norlatix.compat;

import net.neoforged.fml.ModList;

/**
 * Whether the Sable physics mod is present. Names no Sable type, so it loads without Sable.
 */
public final class SableCompatibility {
	public static boolean loaded() {
		return ModList.get().isLoaded("sable");
	}
}
