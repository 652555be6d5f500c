// Stand-in for Minecraft's TextureManager: there are no GL textures here.
package net.minecraft.client.renderer.texture;

/** The texture manager; it holds nothing without GL. */
public class TextureManager {
}
