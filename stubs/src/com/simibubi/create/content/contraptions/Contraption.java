// Stand-in for Create's Contraption.
package com.simibubi.create.content.contraptions;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

// The carried blocks by position relative to the anchor.
public abstract class Contraption {
	private final Map<BlockPos, StructureBlockInfo> blocks = new LinkedHashMap<>();

	public Map<BlockPos, StructureBlockInfo> getBlocks() { return blocks; }
}
