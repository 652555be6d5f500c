package com.norlatix.body;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.function.Supplier;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Which body parts a player is missing. Removing a cyber limb leaves that limb missing and
 * installing one restores it. Saved, kept through death and synced.
 */
public final class LimbAttachments {
	public static final DeferredRegister<AttachmentType<?>> TYPES =
			DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "norlatix");
	public static final Supplier<AttachmentType<State>> STATE = TYPES.register("missing_limbs",
			() -> AttachmentType.builder(() -> State.EMPTY)
					.serialize(State.CODEC)
					.copyOnDeath()
					.sync(State.STREAM_CODEC)
					.build());

	/** missing is a bitmask over 1 << part.ordinal(). */
	public record State(int missing) {
		public static final State EMPTY = new State(0);
		public static final Codec<State> CODEC = Codec.INT.xmap(State::new, State::missing);
		public static final StreamCodec<ByteBuf, State> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(State::new, State::missing);

		public boolean isMissing(BodyPart part) {
			return (missing & 1 << part.ordinal()) != 0;
		}
	}

	public static State get(Player player) {
		return player.getData(STATE);
	}

	/** Marks the part missing or present. */
	public static void set(Player player, BodyPart part, boolean missing) {
		int bit = 1 << part.ordinal();
		player.setData(STATE, new State(missing ? get(player).missing() | bit : get(player).missing() & ~bit));
	}
}
