package com.norlatix.netrunning;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A player's cyberdeck: used RAM held as debt, the installed program ids, and the overclock,
 * deck cooldown, Camillo, reallocator and Self-ICE timers in ticks. Saved, kept through death
 * and synced.
 */
public record DeckState(double debt, List<String> programs, int overclock, int cooldown, int camillo, int reallocator, int ice) {
	public static final DeckState EMPTY = new DeckState(0, List.of(), 0, 0, 0, 0, 0);
	/**
	 * Every field is optional. Saved program ids that no longer name a quickhack, and repeats,
	 * are dropped, so the program list only ever holds valid ids.
	 */
	public static final Codec<DeckState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.DOUBLE.optionalFieldOf("debt", 0.0).forGetter(DeckState::debt),
			Codec.STRING.listOf().xmap(ids -> ids.stream().filter(id -> Quickhack.byId(id) != null).distinct().toList(), ids -> ids)
					.optionalFieldOf("programs", List.of()).forGetter(DeckState::programs),
			Codec.INT.optionalFieldOf("overclock", 0).forGetter(DeckState::overclock),
			Codec.INT.optionalFieldOf("cooldown", 0).forGetter(DeckState::cooldown),
			Codec.INT.optionalFieldOf("camillo", 0).forGetter(DeckState::camillo),
			Codec.INT.optionalFieldOf("reallocator", 0).forGetter(DeckState::reallocator),
			Codec.INT.optionalFieldOf("ice", 0).forGetter(DeckState::ice)).apply(instance, DeckState::new));
	/**
	 * Debt as a double, the program count and ids, then the five timers as VAR_INTs.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, DeckState> STREAM_CODEC = new StreamCodec<>() {
		@Override
		public DeckState decode(RegistryFriendlyByteBuf buf) {
			double debt = buf.readDouble();
			int count = ByteBufCodecs.VAR_INT.decode(buf);
			List<String> programs = new ArrayList<>(count);
			for (int i = 0; i < count; i++) programs.add(ByteBufCodecs.STRING_UTF8.decode(buf));
			return new DeckState(debt, programs, ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf),
					ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf));
		}

		@Override
		public void encode(RegistryFriendlyByteBuf buf, DeckState state) {
			buf.writeDouble(state.debt());
			ByteBufCodecs.VAR_INT.encode(buf, state.programs().size());
			for (String id : state.programs()) ByteBufCodecs.STRING_UTF8.encode(buf, id);
			for (int timer : new int[] {state.overclock(), state.cooldown(), state.camillo(), state.reallocator(), state.ice()})
				ByteBufCodecs.VAR_INT.encode(buf, timer);
		}
	};

	public DeckState {
		programs = List.copyOf(programs);
	}

	/** the same deck with another debt */
	public DeckState debt(double debt) {
		return new DeckState(debt, programs, overclock, cooldown, camillo, reallocator, ice);
	}
}
