// Stand-in for Minecraft's PrimedTnt.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
	private int fuse = 80;
	private LivingEntity owner;

	public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) { super(type, level); }

	public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
		this(EntityType.TNT, level);
		setPos(x, y, z);
		this.owner = owner;
	}

	public LivingEntity getOwner() { return owner; }

	public void setFuse(int fuse) { this.fuse = fuse; }

	@Override
	public void tick() {
		super.tick();
		// It does no falling or sliding while lit, unlike Minecraft's TNT.
		if (level().isClientSide() || --fuse > 0) return;
		discard();
		level().explode(this, null, null, getX(), getY(), getZ(), 4.0F, false, Level.ExplosionInteraction.TNT);
	}
}
