package com.norlatix.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Reads the per-implant stats of the SERVER spec by implant and key, the same implant.key path
 * NorlatixConfig.VALUES uses. A key with no definition gives the caller's fallback, and the
 * built-in default is read while the spec is not loaded.
 */
public final class ImplantSettings {
	/** Integer stats come back as whole numbers; every stat is read through Number. */
	public static double stat(String implant, String key, double fallback) {
		ModConfigSpec.ConfigValue<? extends Number> value = NorlatixConfig.VALUES.get(implant + "." + key);
		if (value == null)
			return fallback;
		return (NorlatixConfig.SERVER.isLoaded() ? value.get() : value.getDefault()).doubleValue();
	}

	public static float fstat(String implant, String key, double fallback) {
		return (float) stat(implant, key, fallback);
	}

	/** Truncates, as ConfigSync does for integer stats. */
	public static int istat(String implant, String key, int fallback) {
		return (int) stat(implant, key, fallback);
	}

	/**
	 * A stat in seconds as ticks, rounded and never below 1, like NorlatixConfig.ticks. The
	 * fallback is already in ticks and is returned as it is.
	 */
	public static int ticks(String implant, String key, int fallbackTicks) {
		if (!NorlatixConfig.VALUES.containsKey(implant + "." + key))
			return fallbackTicks;
		return Math.max(1, (int) Math.round(stat(implant, key, 0) * 20));
	}

	/** The implant's cooldown_seconds as ticks. */
	public static int cooldown(String implant, int fallbackTicks) {
		return ticks(implant, "cooldown_seconds", fallbackTicks);
	}
}
