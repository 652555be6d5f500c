// Stand-in for Sable's BoundingBox3i.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.core.BlockPos;

public record BoundingBox3i(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
	public static BoundingBox3i from(Iterable<BlockPos> blocks) {
		BoundingBox3i box = null;
		for (BlockPos p : blocks) box = box == null ? new BoundingBox3i(p.getX(), p.getY(), p.getZ(), p.getX(), p.getY(), p.getZ())
				: new BoundingBox3i(Math.min(box.minX, p.getX()), Math.min(box.minY, p.getY()), Math.min(box.minZ, p.getZ()), Math.max(box.maxX, p.getX()), Math.max(box.maxY, p.getY()), Math.max(box.maxZ, p.getZ()));
		return box;
	}

	public BoundingBox3i move(int dx, int dy, int dz) { return new BoundingBox3i(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz); }

	public boolean contains(BlockPos p) { return p.getX() >= minX && p.getX() <= maxX && p.getY() >= minY && p.getY() <= maxY && p.getZ() >= minZ && p.getZ() <= maxZ; }

	public BlockPos center() { return new BlockPos((minX + maxX) >> 1, (minY + maxY) >> 1, (minZ + maxZ) >> 1); }
}
