package com.norlatix.cyberware;

import com.norlatix.config.ImplantSettings;

import net.minecraft.world.entity.player.Player;

/** A frontal cortex implant that shortens implant cooldowns. */
public final class QuantumTuner {
	/** the cooldown scaled by cooldown_multiplier while a working tuner is installed, at least 1 tick */
	public static int duration(Player player, int ticks) {
		if (!InventoryImplants.hasQuantumTuner(player) || !ImplantEffects.functional(player, ImplantCategory.FRONTAL_CORTEX))
			return ticks;
		return Math.max(1, (int) Math.round(ticks * ImplantSettings.stat("quantum_tuner", "cooldown_multiplier", 1)));
	}
}
