// Stand-in for Minecraft's EndCrystal.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
	public EndCrystal(EntityType<? extends EndCrystal> type, Level level) { super(type, level); }

	@Override public boolean isPickable() { return true; }

	// Any damage makes it explode (power 6, credited to the attacker).
	@Override
	public boolean hurt(DamageSource source, float amount) {
		// Here explosions set it off too; in Minecraft they only remove it.
		if (isRemoved() || level().isClientSide()) return false;
		discard();
		level().explode(null, damageSources().explosion(this, source.getEntity()), null, getX(), getY(), getZ(), 6.0F, false, Level.ExplosionInteraction.BLOCK);
		return true;
	}
}
