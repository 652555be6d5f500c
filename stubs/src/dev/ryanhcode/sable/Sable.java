// Stand-in for Sable's entry point (Sable, the physics mod, is not available here).
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class Sable {
	public static final Helper HELPER = new Helper();

	public static final class Helper {
		// Null when pos is in plain world space.
		public SubLevel getContaining(Level level, BlockPos pos) { return SubLevelContainer.of(level).stream().filter(s -> s.getPlot().contains(pos)).findFirst().orElse(null); }
	}
}
