package com.norlatix.cyberware;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.HumanoidArm;

/**
 * Gorilla-arm state shown to the client. deployed, charging and smash are masks of {@link #bit}
 * per arm; left and right are the remaining swing ticks of each arm. Synced only.
 */
public record GorillaState(int deployed, int charging, int smash, int left, int right) {
	public static final GorillaState NONE = new GorillaState(0, 0, 0, 0, 0);
	public static final StreamCodec<ByteBuf, GorillaState> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, GorillaState::deployed,
			ByteBufCodecs.VAR_INT, GorillaState::charging,
			ByteBufCodecs.VAR_INT, GorillaState::smash,
			ByteBufCodecs.VAR_INT, GorillaState::left,
			ByteBufCodecs.VAR_INT, GorillaState::right,
			GorillaState::new);

	/** The mask bit of one arm: LEFT 1, RIGHT 2. */
	public static int bit(HumanoidArm side) {
		return 1 << side.ordinal();
	}

	public boolean deployed(HumanoidArm side) {
		return (deployed & bit(side)) != 0;
	}

	/** Remaining swing ticks of that arm. */
	public int ticks(HumanoidArm side) {
		return side == HumanoidArm.LEFT ? left : right;
	}

	public GorillaState deploy(int mask) {
		return new GorillaState(mask, charging, smash, left, right);
	}

	public GorillaState charge(HumanoidArm side, boolean on) {
		return new GorillaState(deployed, on ? charging | bit(side) : charging & ~bit(side), smash, left, right);
	}

	/** Starts a swing of that arm lasting the given ticks; smash marks a charged swing. */
	public GorillaState punch(HumanoidArm side, int ticks, boolean smash) {
		int mask = smash ? this.smash | bit(side) : this.smash & ~bit(side);
		return side == HumanoidArm.LEFT ? new GorillaState(deployed, charging, mask, ticks, right)
				: new GorillaState(deployed, charging, mask, left, ticks);
	}

	/** Cuts the swing of that arm short. */
	public GorillaState interrupt(HumanoidArm side) {
		return punch(side, 0, false);
	}

	/** One tick of both swings; an arm whose swing ends loses its smash bit. */
	public GorillaState tick() {
		int l = Math.max(0, left - 1), r = Math.max(0, right - 1);
		int mask = smash;
		if (l == 0) mask &= ~bit(HumanoidArm.LEFT);
		if (r == 0) mask &= ~bit(HumanoidArm.RIGHT);
		return new GorillaState(deployed, charging, mask, l, r);
	}
}
