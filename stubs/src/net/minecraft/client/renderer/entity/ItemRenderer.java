// Stand-in for Minecraft's ItemRenderer: item models are not loaded here, so every item is a tinted box.
package net.minecraft.client.renderer.entity;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Gives item models: a box from 0.25 to 0.75 (tint index 0 on every face), nothing for an empty stack. */
public class ItemRenderer {
	private static final float A = 0.25F;
	private static final float B = 0.75F;

	public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
		return (state, side, random) -> stack.isEmpty() || side == null ? List.of() : List.of(new BakedQuad(face(side), 0));
	}

	/** The face's corners, counter-clockwise seen from outside. */
	private static float[] face(Direction side) {
		return switch (side) {
			case DOWN -> new float[] {A, A, A, B, A, A, B, A, B, A, A, B};
			case UP -> new float[] {A, B, A, A, B, B, B, B, B, B, B, A};
			case NORTH -> new float[] {A, A, A, A, B, A, B, B, A, B, A, A};
			case SOUTH -> new float[] {A, A, B, B, A, B, B, B, B, A, B, B};
			case WEST -> new float[] {A, A, A, A, A, B, A, B, B, A, B, A};
			case EAST -> new float[] {B, A, A, B, B, A, B, B, B, B, A, B};
		};
	}
}
