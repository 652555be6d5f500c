// Stand-in for Sable's SubLevelContainer.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.*;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class SubLevelContainer {
	private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();
	private final List<ServerSubLevel> subLevels = new ArrayList<>();

	public static SubLevelContainer getContainer(ServerLevel level) { return CONTAINERS.computeIfAbsent(level, k -> new SubLevelContainer()); }

	// None for a level without a container (a client level).
	public static List<ServerSubLevel> of(Level level) { return CONTAINERS.containsKey(level) ? List.copyOf(CONTAINERS.get(level).subLevels) : List.of(); }

	public void add(ServerSubLevel subLevel) { subLevels.add(subLevel); }

	// Marks the sub-level removed and clears its plot.
	public void removeSubLevel(SubLevel subLevel, SubLevelRemovalReason reason) {
		if (!(subLevel instanceof ServerSubLevel server) || !subLevels.remove(server)) return;
		server.markRemoved();
		BoundingBox3i b = server.getPlot().bounds();
		for (int x = b.minX(); x <= b.maxX(); x++)
			for (int y = b.minY(); y <= b.maxY(); y++)
				for (int z = b.minZ(); z <= b.maxZ(); z++) server.getLevel().setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 2);
	}
}
