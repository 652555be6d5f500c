// Stand-in for Minecraft's ResourceManager (the loaded resource packs): the game is not available here.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
