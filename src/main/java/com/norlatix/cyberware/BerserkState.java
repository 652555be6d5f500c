/*
 * Immutable pair of Berserk timers with a save codec and a network codec, both carrying active
 * ticks first, then cooldown; an update means building a new record.
 */
package com.norlatix.cyberware;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Zetatech Berserk: ticks left running (0 when off) and ticks left on its cooldown. */
public record BerserkState(int activeTicks, int cooldown) {
	/**
	 * Both timers at 0, not running and off cooldown, which is also what a saved tag missing both
	 * fields decodes to.
	 */
	public static final BerserkState READY = new BerserkState(0, 0);
	public static final Codec<BerserkState> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.optionalFieldOf("active_ticks", 0).forGetter(BerserkState::activeTicks),
			Codec.INT.optionalFieldOf("cooldown", 0).forGetter(BerserkState::cooldown))
			.apply(i, BerserkState::new));
	/**
	 * Var-ints keep small tick counts to one or two bytes on the wire.
	 */
	public static final StreamCodec<ByteBuf, BerserkState> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, BerserkState::activeTicks,
			ByteBufCodecs.VAR_INT, BerserkState::cooldown,
			BerserkState::new);
}
