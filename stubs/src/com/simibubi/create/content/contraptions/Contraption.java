// Stand-in for Create's Contraption: Create is not available here.
package com.simibubi.create.content.contraptions;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public abstract class Contraption {
	private final Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = new LinkedHashMap<>();

	public Map<BlockPos, StructureTemplate.StructureBlockInfo> getBlocks() { return blocks; }
}
