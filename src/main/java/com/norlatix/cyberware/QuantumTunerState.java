/*
 * Immutable tuner counters with a save codec and a network codec; reserveCapacity gives the full
 * reserve from the quantum_tuner settings.
 */
package com.norlatix.cyberware;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norlatix.config.ImplantSettings;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Quantum tuner state: its reserve, cooldown ticks and active ticks. */
public record QuantumTunerState(int reserve, int cooldown, int active) {
	/**
	 * Every key is optional with default 0, so saved data holding only reserve 40 loads as (40, 0,
	 * 0).
	 */
	public static final Codec<QuantumTunerState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.INT.optionalFieldOf("reserve", 0).forGetter(QuantumTunerState::reserve),
			Codec.INT.optionalFieldOf("cooldown", 0).forGetter(QuantumTunerState::cooldown),
			Codec.INT.optionalFieldOf("active", 0).forGetter(QuantumTunerState::active)
	).apply(instance, QuantumTunerState::new));
	/**
	 * Fields go as var-ints in the order reserve, cooldown, active, which both sides must share.
	 */
	public static final StreamCodec<ByteBuf, QuantumTunerState> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, QuantumTunerState::reserve,
			ByteBufCodecs.VAR_INT, QuantumTunerState::cooldown,
			ByteBufCodecs.VAR_INT, QuantumTunerState::active,
			QuantumTunerState::new);

	/** the full reserve; may be read before the config loads */
	public static int reserveCapacity() {
		// Falls back to 100 when the setting is absent.
		return ImplantSettings.istat("quantum_tuner", "reserve_capacity", 100);
	}
}
