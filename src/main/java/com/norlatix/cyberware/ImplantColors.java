package com.norlatix.cyberware;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A player's colour overrides per implant part, keyed implant.part; values are RGB only. */
public record ImplantColors(Map<String, Integer> colors) {
	/** The implants the Customize page lists, in its order (at most 7 rows fit). */
	public static final List<String> IMPLANTS = List.of("sandevistan", "mantis_blades", "gorilla_arms", "monowire",
			"projectile_launch_system", "extendo_grip", "cyber_limbs");
	/** Every part name ImplantTint gives any implant. */
	public static final List<String> PARTS = List.of("primary", "secondary", "accent");

	public static final ImplantColors EMPTY = new ImplantColors(Map.of());
	public static final Codec<ImplantColors> CODEC =
			Codec.unboundedMap(Codec.STRING, Codec.INT).xmap(ImplantColors::new, ImplantColors::colors);
	public static final StreamCodec<ByteBuf, ImplantColors> STREAM_CODEC =
			ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.INT)
					.map(ImplantColors::new, colors -> new HashMap<>(colors.colors()));

	public ImplantColors {
		colors = Map.copyOf(colors);
	}

	public static String key(String implant, String part) {
		return implant + "." + part;
	}

	/** whether the key names a listed implant and part */
	public static boolean valid(String key) {
		for (String implant : IMPLANTS)
			for (String part : PARTS)
				if (key(implant, part).equals(key))
					return true;
		return false;
	}

	/** a copy with the colour set; -1 drops the override */
	public ImplantColors with(String key, int rgb) {
		Map<String, Integer> next = new HashMap<>(colors);
		if (rgb == -1)
			next.remove(key);
		else
			next.put(key, rgb & 0xFFFFFF);
		return new ImplantColors(next);
	}

	/** the override, or null */
	public Integer get(String implant, String part) {
		return colors.get(key(implant, part));
	}
}
