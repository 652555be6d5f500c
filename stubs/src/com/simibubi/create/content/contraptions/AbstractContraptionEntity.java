// Stand-in for Create's AbstractContraptionEntity: Create is not available here.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractContraptionEntity extends Entity {
	protected Contraption contraption;

	protected AbstractContraptionEntity(EntityType<?> type, Level level) { super(type, level); }

	public Contraption getContraption() { return contraption; }

	public void setBlock(BlockPos local, StructureTemplate.StructureBlockInfo info) { contraption.getBlocks().put(local, info); }

	public Vec3 toGlobalVector(Vec3 local, float partialTicks) { return position().add(local); }
}
