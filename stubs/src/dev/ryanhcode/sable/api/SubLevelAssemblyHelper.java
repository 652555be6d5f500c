// Stand-in for Sable's SubLevelAssemblyHelper.
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.*;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.Collection;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.joml.*;

public final class SubLevelAssemblyHelper {
	private static int nextPlot;

	// Moves the blocks (with block-entity data) into a new plot far out on x/z, keeping their offsets, posed where they were.
	public static ServerSubLevel assembleBlocks(ServerLevel level, BlockPos anchor, Collection<BlockPos> blocks, BoundingBox3i bounds) {
		if (blocks.isEmpty()) return null;
		int dx = 16_000_000 + 1024 * nextPlot++ - anchor.getX(), dz = 16_000_000 - anchor.getZ();
		for (BlockPos pos : blocks) {
			BlockPos target = new BlockPos(pos.getX() + dx, pos.getY(), pos.getZ() + dz);
			BlockEntity entity = level.getBlockEntity(pos);
			level.setBlock(target, level.getBlockState(pos), 2);
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
			if (entity == null) continue;
			entity.setPosition(target);
			level.setBlockEntity(entity);
		}
		BoundingBox3i plot = bounds.move(dx, 0, dz);
		Vector3d rotationPoint = new Vector3d(plot.center().getX() + 0.5, plot.center().getY() + 0.5, plot.center().getZ() + 0.5);
		ServerSubLevel subLevel = new ServerSubLevel(level, plot, new Pose3d(new Vector3d(rotationPoint).sub(dx, 0, dz), new Quaterniond(), rotationPoint));
		SubLevelContainer.getContainer(level).add(subLevel);
		return subLevel;
	}
}
