package com.norlatix.client.sandevistan;

import com.norlatix.netrunning.DeviceHacks;
import com.norlatix.sandevistan.Sandevistan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Sandevistan time slow as this client sees it, by the same rule the server slows uploads with:
 * the percent (0 to 100) by which time runs slower at an entity or a device.
 */
public final class SandevistanClient {
	/** The slowdown at the entity; its own sandevistan does not count, and null gives 0. */
	public static int slowdownPercentAt(Entity entity) {
		return Sandevistan.slowdownPercentAt(entity);
	}

	/** The slowdown at the device's centre; a null position gives 0. */
	public static int slowdownPercentAt(Level level, BlockPos pos) {
		return level == null || pos == null ? 0 : Sandevistan.slowdownPercentAt(level, DeviceHacks.center(level, pos));
	}
}
