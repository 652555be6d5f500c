// Stand-in for Minecraft's MinecartTNT.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class MinecartTNT extends Entity {
	private int fuse = -1;

	public MinecartTNT(EntityType<? extends MinecartTNT> type, Level level) { super(type, level); }

	public void primeFuse() { if (fuse < 0) fuse = 80; }

	@Override
	public void tick() {
		super.tick();
		if (level().isClientSide() || fuse < 0 || --fuse > 0) return;
		discard();
		// Fixed power 4; Minecraft adds power for the cart's speed.
		level().explode(this, null, null, getX(), getY(), getZ(), 4.0F, false, Level.ExplosionInteraction.TNT);
	}
}
