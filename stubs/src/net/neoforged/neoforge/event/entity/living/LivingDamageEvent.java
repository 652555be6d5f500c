// Stand-in for NeoForge's LivingDamageEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
	private final DamageSource source;
	private final float newDamage;

	protected LivingDamageEvent(LivingEntity entity, DamageSource source, float newDamage) {
		super(entity);
		this.source = source;
		this.newDamage = newDamage;
	}

	public DamageSource getSource() { return source; }

	public float getNewDamage() { return newDamage; }

	// Posted by LivingEntity.hurt once the health is lowered.
	public static class Post extends LivingDamageEvent {
		public Post(LivingEntity entity, DamageSource source, float newDamage) { super(entity, source, newDamage); }
	}
}
