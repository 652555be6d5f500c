package com.norlatix.launcher;

import net.minecraft.world.entity.Entity;

/** Tells projectiles of the projectile launch system apart from others. */
public final class LauncherShots {
	/** Entity tag the launcher puts on each projectile it fires. */
	private static final String TAG = "norlatix_launcher_shot";

	/** Whether the entity is a launcher projectile; null gives false. */
	public static boolean launcherShot(Entity entity) {
		return entity != null && entity.getTags().contains(TAG);
	}
}
