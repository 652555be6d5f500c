// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final Holder<DamageType> type;
	private final Entity directEntity, causingEntity;

	public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
		this.type = type;
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
	}

	public DamageSource(Holder<DamageType> type) { this(type, null, null); }

	// Null when the type is not in the damage type registry.
	public DamageType type() { return type.value(); }

	public boolean is(ResourceKey<DamageType> key) { return type instanceof Holder.Reference<DamageType> ref && ref.key().equals(key); }

	public Entity getEntity() { return causingEntity; }

	public Entity getDirectEntity() { return directEntity; }
}
