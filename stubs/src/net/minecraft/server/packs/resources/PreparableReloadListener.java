// Stand-in for Minecraft's PreparableReloadListener (a resource reload hook): the game is not available here.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
