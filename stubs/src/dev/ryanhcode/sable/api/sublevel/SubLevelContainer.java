// Stand-in for Sable's SubLevelContainer: the Sable physics mod is not available here.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class SubLevelContainer {
	private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();
	private final List<ServerSubLevel> subLevels = new ArrayList<>();

	public static SubLevelContainer getContainer(ServerLevel level) { return CONTAINERS.computeIfAbsent(level, k -> new SubLevelContainer()); }

	public static List<ServerSubLevel> of(Level level) {
		SubLevelContainer container = CONTAINERS.get(level);
		return container == null ? List.of() : List.copyOf(container.subLevels);
	}

	public void add(ServerSubLevel subLevel) { subLevels.add(subLevel); }

	public void removeSubLevel(SubLevel subLevel, SubLevelRemovalReason reason) {
		if (!(subLevel instanceof ServerSubLevel server) || !subLevels.remove(server)) return;
		server.markRemoved();
		BoundingBox3i b = server.getPlot().bounds();
		for (int x = b.minX(); x <= b.maxX(); x++)
			for (int y = b.minY(); y <= b.maxY(); y++)
				for (int z = b.minZ(); z <= b.maxZ(); z++) server.getLevel().setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 2);
	}
}
