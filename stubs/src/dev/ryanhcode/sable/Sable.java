// Stand-in for Sable's entry point: the Sable physics mod is not available here.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class Sable {
	public static final Helper HELPER = new Helper();

	public static final class Helper {
		public SubLevel getContaining(Level level, BlockPos pos) {
			for (ServerSubLevel subLevel : SubLevelContainer.of(level)) if (subLevel.getPlot().contains(pos)) return subLevel;
			return null;
		}
	}
}
