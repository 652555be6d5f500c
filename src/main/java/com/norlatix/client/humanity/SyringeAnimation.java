package com.norlatix.client.humanity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Running syringe animations, keyed by the injecting player's entity id. Each runs for the
 * injection's length (105 ticks, 53 when accelerated) and ends on its own.
 */
final class SyringeAnimation {
	/** remaining is a one-element array so the countdown can be decremented inside the record. */
	private record Running(boolean other, int total, int[] remaining) {
	}

	private static final Map<Integer, Running> RUNNING = new HashMap<>();

	static void register() {
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
			if (Minecraft.getInstance().level == null) {
				RUNNING.clear();
				return;
			}
			RUNNING.values().removeIf(running -> --running.remaining[0] <= 0);
		});
		NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> RUNNING.clear());
	}

	/** (Re)starts the animation of {@code player}; {@code other} means injecting someone else. */
	static void play(AbstractClientPlayer player, boolean other, boolean accelerated) {
		int ticks = accelerated ? 53 : 105;
		RUNNING.put(player.getId(), new Running(other, ticks, new int[] {ticks}));
	}

	static boolean active(Player player) {
		return RUNNING.containsKey(player.getId());
	}

	/** How far the animation has run, 0 to 1; 0 when none is running. */
	static float progress(Player player, float partialTick) {
		Running running = RUNNING.get(player.getId());
		if (running == null) return 0f;
		return Math.clamp((running.total - running.remaining[0] + partialTick) / running.total, 0f, 1f);
	}

	static boolean other(Player player) {
		Running running = RUNNING.get(player.getId());
		return running != null && running.other;
	}
}
