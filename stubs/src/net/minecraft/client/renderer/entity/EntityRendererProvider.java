// Stand-in for Minecraft's EntityRendererProvider: makes an entity renderer when renderers are built.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Makes the renderer of one entity type. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T> create(Context context);

	/** What renderers are made with; the stand-in has no models or textures to hand over. */
	class Context {
	}
}
