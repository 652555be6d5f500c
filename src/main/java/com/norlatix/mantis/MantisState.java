package com.norlatix.mantis;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Mantis blade state of one arm. */
public enum MantisState {
	RETRACTED;

	/** Sent as the ordinal. */
	public static final StreamCodec<ByteBuf, MantisState> STREAM_CODEC =
			ByteBufCodecs.VAR_INT.map(i -> values()[i], Enum::ordinal);
}
