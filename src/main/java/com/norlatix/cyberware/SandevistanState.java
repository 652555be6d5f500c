/*
 * Immutable Sandevistan counters with a save codec and a network codec.
 */
package com.norlatix.cyberware;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Sandevistan: ticks left running (0 when off) and ticks left on its cooldown. */
public record SandevistanState(int activeTicks, int cooldown) {
	/**
	 * Neither running nor cooling down.
	 */
	public static final SandevistanState READY = new SandevistanState(0, 0);
	/**
	 * Both keys default to 0, so saved data missing one reads as that counter idle, and empty data
	 * reads as READY.
	 */
	public static final Codec<SandevistanState> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.optionalFieldOf("active_ticks", 0).forGetter(SandevistanState::activeTicks),
			Codec.INT.optionalFieldOf("cooldown", 0).forGetter(SandevistanState::cooldown))
			.apply(i, SandevistanState::new));
	/**
	 * Var-ints in the order activeTicks, cooldown.
	 */
	public static final StreamCodec<ByteBuf, SandevistanState> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, SandevistanState::activeTicks,
			ByteBufCodecs.VAR_INT, SandevistanState::cooldown,
			SandevistanState::new);
}
