// Stand-in for Minecraft's ResourceManagerReloadListener: the game is not available here.
package net.minecraft.server.packs.resources;

@FunctionalInterface
public interface ResourceManagerReloadListener extends PreparableReloadListener {
	void onResourceManagerReload(ResourceManager manager);
}
