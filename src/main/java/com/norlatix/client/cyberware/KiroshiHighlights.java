package com.norlatix.client.cyberware;

import com.norlatix.config.ImplantSettings;
import com.norlatix.cyberware.KiroshiOptics;
import com.norlatix.netrunning.DeviceHacks;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Blocks the local player's Kiroshi optics reveal while scanned: devices for Sentry and traps for
 * Doomsayer (both for The Oracle), within their ranges. Rebuilt every ten client ticks.
 */
public final class KiroshiHighlights {
	private static final int PERIOD = 10;

	/** Immutable positions; replaced whole on each rebuild. */
	private static Set<BlockPos> revealed = Set.of();
	private static int clock;

	public static Collection<BlockPos> revealed() {
		return revealed;
	}

	public static void register() {
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
			if (--clock <= 0) {
				clock = PERIOD;
				rebuild();
			}
		});
		NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> revealed = Set.of());
	}

	private static void rebuild() {
		var mc = Minecraft.getInstance();
		var player = mc.player;
		var level = mc.level;
		boolean devices = player != null && KiroshiOptics.devices(player);
		boolean traps = player != null && KiroshiOptics.traps(player);
		if (level == null || !devices && !traps || !KiroshiOptics.scanned(player)) {
			revealed = Set.of();
			return;
		}
		double range = Math.max(
				devices ? ImplantSettings.stat("sentry", "device_range", KiroshiOptics.DEVICE_RANGE) : 0,
				traps ? ImplantSettings.stat("doomsayer", "trap_range", KiroshiOptics.TRAP_RANGE) : 0);
		int r = (int) Math.ceil(range);
		var eye = player.getEyePosition();
		int ex = (int) Math.floor(eye.x), ey = (int) Math.floor(eye.y), ez = (int) Math.floor(eye.z);
		Set<BlockPos> found = new HashSet<>();
		for (int x = ex - r; x <= ex + r; x++) {
			for (int y = ey - r; y <= ey + r; y++) {
				for (int z = ez - r; z <= ez + r; z++) {
					BlockPos pos = new BlockPos(x, y, z);
					BlockState state = level.getBlockState(pos);
					// Only candidate blocks get the full reveal test, which also checks each range.
					if ((KiroshiOptics.device(state) || KiroshiOptics.trap(level, state))
							&& KiroshiOptics.reveals(player, level, pos, DeviceHacks.center(level, pos))) {
						found.add(pos);
					}
				}
			}
		}
		revealed = found;
	}
}
