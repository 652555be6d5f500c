// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSources {
	public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
		return new DamageSource(BuiltInRegistries.registry(Registries.DAMAGE_TYPE).getHolderOrThrow(key), direct, causing);
	}

	public DamageSource generic() { return source(DamageTypes.GENERIC, null, null); }

	public DamageSource onFire() { return source(DamageTypes.ON_FIRE, null, null); }

	public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player, player); }

	public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob, mob); }

	public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }

	/**
	 * The game picks player_explosion when both entities are set; this stub never does.
	 */
	public DamageSource explosion(Entity direct, Entity causing) { return source(DamageTypes.EXPLOSION, direct, causing); }

	/**
	 * The position is ignored here; the game keeps it.
	 */
	public DamageSource badRespawnPointExplosion(Vec3 position) { return source(DamageTypes.BAD_RESPAWN_POINT, null, null); }
}
