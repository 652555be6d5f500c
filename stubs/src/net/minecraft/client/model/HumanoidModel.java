// Stand-in for Minecraft's HumanoidModel: a humanoid model, here with only its head part.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
	public final ModelPart head = new ModelPart();
}
