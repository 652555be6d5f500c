// Stand-in for Minecraft's Creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class Creeper extends Mob implements Enemy {
	private int swell = -1;

	public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }

	/**
	 * Only ignite starts swelling here; Minecraft's creeper also swells near targets.
	 */
	public void ignite() { if (swell < 0) swell = 0; }

	// Swells 30 ticks once ignited, then explodes with power 3.
	@Override
	public void tick() {
		super.tick();
		if (swell < 0 || !isAlive() || level().isClientSide() || ++swell < 30) return;
		discard();
		level().explode(this, null, null, getX(), getY(), getZ(), 3.0F, false, Level.ExplosionInteraction.MOB);
	}
}
