package com.norlatix.monowire;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Monowire state of one arm. */
public enum MonowireState {
	RETRACTED, DEPLOYED;

	/** Sent as the ordinal. */
	public static final StreamCodec<ByteBuf, MonowireState> STREAM_CODEC =
			ByteBufCodecs.VAR_INT.map(i -> values()[i], Enum::ordinal);
}
