// Stand-in for FML's ModList (which mods are loaded; set by the stand-in host): NeoForge is not available here.
package net.neoforged.fml;

import standin.Host;

public final class ModList {
	private static final ModList INSTANCE = new ModList();

	public static ModList get() { return INSTANCE; }

	public boolean isLoaded(String modId) { return Host.loadedMods.contains(modId); }
}
