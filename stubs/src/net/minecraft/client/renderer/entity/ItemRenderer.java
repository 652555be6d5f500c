// Stand-in for Minecraft's ItemRenderer: item models are not loaded here, so every model is empty.
package net.minecraft.client.renderer.entity;

import java.util.List;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
	public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
		return (state, side, random) -> List.of();
	}
}
