package com.norlatix.cyberware;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Client-facing recharge of the arm weapons, in ticks per arm. */
public final class ArmRecharge {
	/** Remaining recharge ticks of the left and the right arm. */
	public record State(int left, int right) {
		public static final State NONE = new State(0, 0);
		public static final StreamCodec<ByteBuf, State> STREAM_CODEC = StreamCodec.composite(
				ByteBufCodecs.VAR_INT, State::left,
				ByteBufCodecs.VAR_INT, State::right,
				State::new);
	}
}
