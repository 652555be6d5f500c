// Stand-in for Minecraft's DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class DamageTypes {
	public static final ResourceKey<DamageType> GENERIC = register("generic", "generic"), ON_FIRE = register("on_fire", "onFire"),
			PLAYER_ATTACK = register("player_attack", "player"), MOB_ATTACK = register("mob_attack", "mob"),
			MOB_ATTACK_NO_AGGRO = register("mob_attack_no_aggro", "mob"), INDIRECT_MAGIC = register("indirect_magic", "indirectMagic"),
			EXPLOSION = register("explosion", "explosion"), BAD_RESPAWN_POINT = register("bad_respawn_point", "badRespawnPoint");

	private static ResourceKey<DamageType> register(String name, String msgId) {
		ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
		// The game loads damage types from data packs; this stub registers them in a built-in
		// registry.
		Registry.register(BuiltInRegistries.registry(Registries.DAMAGE_TYPE), key.location(), new DamageType(msgId));
		return key;
	}
}
