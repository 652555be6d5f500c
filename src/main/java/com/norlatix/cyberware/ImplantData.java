package com.norlatix.cyberware;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

/** Named per-player clocks in ticks; a clock that has run out is absent. */
public record ImplantData(Map<String, Integer> clocks) {
	public static final ImplantData EMPTY = new ImplantData(Map.of());
	public static final Codec<ImplantData> CODEC =
			Codec.unboundedMap(Codec.STRING, Codec.INT).xmap(ImplantData::new, ImplantData::clocks);

	public ImplantData {
		clocks = Map.copyOf(clocks);
	}

	/** remaining ticks, 0 if not running */
	public int clock(String name) {
		return clocks.getOrDefault(name, 0);
	}

	/** a copy with the clock set; 0 or less stops it */
	public ImplantData with(String name, int ticks) {
		Map<String, Integer> next = new HashMap<>(clocks);
		if (ticks > 0)
			next.put(name, ticks);
		else
			next.remove(name);
		return new ImplantData(next);
	}

	/** a copy with every clock one tick further; this one when nothing runs */
	public ImplantData tick() {
		if (clocks.isEmpty())
			return this;
		Map<String, Integer> next = new HashMap<>();
		clocks.forEach((name, ticks) -> {
			if (ticks > 1)
				next.put(name, ticks - 1);
		});
		return new ImplantData(next);
	}
}
