package com.norlatix.humanity;

import com.norlatix.config.NorlatixConfig;
import com.norlatix.sandevistan.Sandevistan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Timed immunosuppressant injections on the server. An injection runs as long as the client's
 * syringe animation (105 ticks, 53 while the actor's sandevistan runs), then injects and uses up
 * one syringe. It is cancelled, with a SyringeStop, when either side dies or leaves, the patient
 * moves away, or the syringe leaves the hand. Creative players keep the syringe.
 */
@EventBusSubscriber(modid = "norlatix")
public final class SyringeInjection {
	public static final int DURATION = 105, ACCELERATED = 53;

	/** Keyed by the actor's UUID; one injection per actor. */
	private static final Map<UUID, Pending> PENDING = new HashMap<>();

	private static final class Pending {
		final ServerPlayer actor;
		final Player target;
		final InteractionHand hand;
		final ItemStack stack;
		int remaining;

		Pending(ServerPlayer actor, Player target, InteractionHand hand, ItemStack stack, int remaining) {
			this.actor = actor; this.target = target; this.hand = hand; this.stack = stack; this.remaining = remaining;
		}
	}

	/** Starts injecting the held syringe into the actor; false when it cannot start. */
	public static boolean beginSelf(ServerPlayer actor, InteractionHand hand) {
		return begin(actor, actor, hand);
	}

	/** Starts injecting the held syringe into another living player; false when it cannot start. */
	public static boolean beginOther(ServerPlayer actor, LivingEntity target, InteractionHand hand) {
		return target instanceof Player patient && patient != actor && patient.isAlive() && begin(actor, patient, hand);
	}

	private static boolean begin(ServerPlayer actor, Player target, InteractionHand hand) {
		ItemStack stack = actor.getItemInHand(hand);
		if (!NorlatixConfig.humanityEnabled() || !(stack.getItem() instanceof ImmunosuppressantItem)
				|| busy(actor) || (target != actor && busy(target))) return false;
		boolean accelerated = Sandevistan.isActive(actor);
		PENDING.put(actor.getUUID(), new Pending(actor, target, hand, stack, accelerated ? ACCELERATED : DURATION));
		// Everyone tracking the actor (the patient among them) plays the animation.
		PacketDistributor.sendToPlayersTrackingEntityAndSelf(actor, new HumanityPackets.SyringeStart(actor.getId(),
				target != actor, accelerated, target.getId(), actor.getX(), actor.getZ(), target.getX(), target.getZ()));
		return true;
	}

	/** Whether the player is injecting or being injected. */
	private static boolean busy(Player player) {
		if (PENDING.containsKey(player.getUUID())) return true;
		for (Pending pending : PENDING.values()) if (pending.target == player) return true;
		return false;
	}

	/** Onlookers see the animation stop too. */
	private static void stop(Pending pending) {
		PacketDistributor.sendToPlayersTrackingEntityAndSelf(pending.actor, new HumanityPackets.SyringeStop(pending.actor.getId()));
	}

	@SubscribeEvent
	public static void tick(ServerTickEvent.Post event) {
		for (Iterator<Pending> it = PENDING.values().iterator(); it.hasNext(); ) {
			Pending pending = it.next();
			ServerPlayer actor = pending.actor;
			Player target = pending.target;
			if (!actor.isAlive() || actor.isRemoved() || !target.isAlive() || target.isRemoved()
					|| target.level() != actor.level() || actor.distanceToSqr(target) > 36
					|| actor.getItemInHand(pending.hand) != pending.stack || pending.stack.isEmpty()) {
				it.remove();
				stop(pending);
				continue;
			}
			if (--pending.remaining > 0) continue;
			it.remove();
			if (((ImmunosuppressantItem) pending.stack.getItem()).inject(actor, target, pending.stack)
					&& !actor.getAbilities().instabuild) pending.stack.shrink(1);
		}
	}

	/** An injection ends when its actor or patient logs out. */
	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		Player player = event.getEntity();
		for (Iterator<Pending> it = PENDING.values().iterator(); it.hasNext(); ) {
			Pending pending = it.next();
			if (pending.actor == player || pending.target == player) {
				it.remove();
				stop(pending);
			}
		}
	}
}
