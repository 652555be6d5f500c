package com.norlatix.cyberware;

import com.mojang.serialization.Codec;
import com.norlatix.config.ImplantSettings;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Bleeding from gorilla-arm hits: the victim takes bleed_damage_per_second once a second until
 * bleed_duration_seconds run out. A new hit starts the full duration again.
 */
@EventBusSubscriber(modid = "norlatix")
public final class GorillaBleeding {
	/** Remaining bleed ticks; saved with the victim. */
	public record State(int ticks) {
		public static final State EMPTY = new State(0);
		public static final Codec<State> CODEC = Codec.INT.xmap(State::new, State::ticks);
	}

	public static void apply(LivingEntity target, Player attacker) {
		if (target.level().isClientSide())
			return;
		target.setData(PlayerData.GORILLA_BLEED,
				new State(ImplantSettings.ticks("gorilla_arms", "bleed_duration_seconds", 100)));
		if (target instanceof Player)
			target.setData(PlayerData.BLEEDING, true);
	}

	/** Players tick through PlayerTickEvent, so only other entities are bled here. */
	@SubscribeEvent
	public static void entityTick(EntityTickEvent.Post event) {
		if (event.getEntity() instanceof LivingEntity living && !(living instanceof Player))
			bleed(living);
	}

	@SubscribeEvent
	public static void playerTick(PlayerTickEvent.Post event) {
		bleed(event.getEntity());
	}

	private static void bleed(LivingEntity e) {
		// Entities never hit are skipped, since getData would attach a default.
		if (e.level().isClientSide() || !e.hasData(PlayerData.GORILLA_BLEED))
			return;
		int ticks = e.getData(PlayerData.GORILLA_BLEED).ticks();
		if (ticks <= 0)
			return;
		e.setData(PlayerData.GORILLA_BLEED, new State(ticks - 1));
		// One hit per 20 ticks, the first a second after the wound.
		if ((ticks - 1) % 20 == 0 && e.isAlive())
			e.hurt(e.damageSources().generic(), ImplantSettings.fstat("gorilla_arms", "bleed_damage_per_second", 1.0));
		if (ticks == 1 && e instanceof Player)
			e.setData(PlayerData.BLEEDING, false);
	}
}
