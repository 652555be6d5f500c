// Stand-in for Create's AbstractContraptionEntity.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;

// Local positions are offsets from the entity position (no rotation here).
public abstract class AbstractContraptionEntity extends Entity {
	protected Contraption contraption;

	protected AbstractContraptionEntity(EntityType<?> type, Level level) { super(type, level); }

	public Contraption getContraption() { return contraption; }

	public void setBlock(BlockPos local, StructureBlockInfo info) { contraption.getBlocks().put(local, info); }

	/**
	 * partialTicks is ignored, so the current position is used without interpolation.
	 */
	public Vec3 toGlobalVector(Vec3 local, float partialTicks) { return position().add(local); }
}
