package com.norlatix.cyberware;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norlatix.config.ImplantSettings;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** Blood pump state: charges left, healing ticks left and recharge ticks left. */
public record BloodPumpState(int charges, int healing, int recharge) {
	public static final Codec<BloodPumpState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.INT.optionalFieldOf("charges", 0).forGetter(BloodPumpState::charges),
			Codec.INT.optionalFieldOf("healing", 0).forGetter(BloodPumpState::healing),
			Codec.INT.optionalFieldOf("recharge", 0).forGetter(BloodPumpState::recharge)
	).apply(instance, BloodPumpState::new));
	public static final StreamCodec<ByteBuf, BloodPumpState> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, BloodPumpState::charges,
			ByteBufCodecs.VAR_INT, BloodPumpState::healing,
			ByteBufCodecs.VAR_INT, BloodPumpState::recharge,
			BloodPumpState::new);

	/** the full number of charges; may be read before the config loads */
	public static int maxCharges() {
		return ImplantSettings.istat("blood_pump", "charges", 3);
	}
}
