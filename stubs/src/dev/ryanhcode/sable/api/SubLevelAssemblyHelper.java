// Stand-in for Sable's SubLevelAssemblyHelper: the Sable physics mod is not available here.
package dev.ryanhcode.sable.api;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.Collection;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public final class SubLevelAssemblyHelper {
	private static int nextPlot;

	public static ServerSubLevel assembleBlocks(ServerLevel level, BlockPos anchor, Collection<BlockPos> blocks, BoundingBox3i bounds) {
		if (blocks.isEmpty()) return null;
		int dx = 16_000_000 + 1024 * nextPlot++ - anchor.getX(), dz = 16_000_000 - anchor.getZ();
		for (BlockPos pos : blocks) {
			BlockPos target = new BlockPos(pos.getX() + dx, pos.getY(), pos.getZ() + dz);
			BlockEntity entity = level.getBlockEntity(pos);
			CompoundTag data = entity == null ? null : entity.saveWithoutMetadata();
			level.setBlock(target, level.getBlockState(pos), 2);
			if (data != null && level.getBlockEntity(target) != null) level.getBlockEntity(target).loadWithComponents(data);
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
		}
		ServerSubLevel.Plot plot = new ServerSubLevel.Plot(bounds.move(dx, 0, dz));
		BlockPos center = plot.getCenterBlock();
		Vector3d rotationPoint = new Vector3d(center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5);
		ServerSubLevel subLevel = new ServerSubLevel(level, plot.bounds(), new Pose3d(new Vector3d(rotationPoint).sub(dx, 0, dz), new Quaterniond(), rotationPoint));
		SubLevelContainer.getContainer(level).add(subLevel);
		return subLevel;
	}
}
