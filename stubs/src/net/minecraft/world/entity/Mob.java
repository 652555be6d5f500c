// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/**
 * Only navigation ticks here; Minecraft's Mob also runs its AI goals each tick.
 */
public abstract class Mob extends LivingEntity {
	private final PathNavigation navigation = new PathNavigation(this);
	private LivingEntity target;

	protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

	@Override
	public void tick() {
		super.tick();
		if (isAlive() && !level().isClientSide()) navigation.tick();
	}

	public PathNavigation getNavigation() { return navigation; }

	public LivingEntity getTarget() { return target; }

	public void setTarget(LivingEntity target) { this.target = target; }
}
