// Stand-in for Sable's BoundingBox3i: the Sable physics mod is not available here.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.BlockPos;

/** An integer block box, corners included. */
public record BoundingBox3i(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
	public static BoundingBox3i from(Iterable<BlockPos> blocks) {
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
		for (BlockPos pos : blocks) {
			minX = Math.min(minX, pos.getX());
			minY = Math.min(minY, pos.getY());
			minZ = Math.min(minZ, pos.getZ());
			maxX = Math.max(maxX, pos.getX());
			maxY = Math.max(maxY, pos.getY());
			maxZ = Math.max(maxZ, pos.getZ());
		}
		return new BoundingBox3i(minX, minY, minZ, maxX, maxY, maxZ);
	}

	public boolean contains(BlockPos pos) {
		return pos.getX() >= minX && pos.getX() <= maxX && pos.getY() >= minY && pos.getY() <= maxY
				&& pos.getZ() >= minZ && pos.getZ() <= maxZ;
	}
}
