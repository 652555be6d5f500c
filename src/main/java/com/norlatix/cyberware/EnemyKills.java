package com.norlatix.cyberware;

import com.norlatix.netrunning.NetrunnerImplants;

import java.util.Objects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/** Which entities count as a player's enemies, and what killing one does. */
@EventBusSubscriber(modid = "norlatix")
public final class EnemyKills {
	/** alive and neither the player, an ally, a pet of the player, an armor stand nor a spectator */
	public static boolean eligible(Player player, LivingEntity target) {
		return target.isAlive() && opponent(player, target);
	}

	/** eligible and hostile: a monster, a mob targeting the player, or a player who may be harmed */
	public static boolean hostile(Player player, LivingEntity target) {
		return eligible(player, target) && (target instanceof Enemy
				|| target instanceof Mob mob && mob.getTarget() == player
				|| target instanceof Player other && player.canHarmPlayer(other));
	}

	private static boolean opponent(Player player, LivingEntity target) {
		return target != player && !(target instanceof ArmorStand) && !target.isSpectator()
				&& !player.isAlliedTo(target)
				&& !(target instanceof OwnableEntity pet && Objects.equals(pet.getOwnerUUID(), player.getUUID()));
	}

	/** A player's kill of an opponent feeds Memory Boost; the victim is no longer alive here. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void died(LivingDeathEvent event) {
		LivingEntity victim = event.getEntity();
		if (!event.isCanceled() && !victim.level().isClientSide()
				&& event.getSource().getEntity() instanceof Player player && opponent(player, victim))
			NetrunnerImplants.kill(player);
	}
}
