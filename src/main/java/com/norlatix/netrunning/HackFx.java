package com.norlatix.netrunning;

import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Tells clients that a quickhack landed on an entity, so they can show its effect.
 */
public final class HackFx {
	/**
	 * A no-op until the client assigns a real receiver, like the NetrunningPackets receivers.
	 */
	public static Consumer<Fx> receiver = fx -> {};

	/** Sent to the victim and everyone tracking it; ticks is the effect duration, 0 for instant hacks. */
	public static void send(Entity target, Quickhack hack, int ticks) {
		PacketDistributor.sendToPlayersTrackingEntityAndSelf(target, new Fx(target.getId(), hack.ordinal(), ticks));
	}

	/**
	 * The victim's entity id, the quickhack's ordinal and the effect duration in ticks.
	 */
	public record Fx(int entity, int hack, int ticks) implements CustomPacketPayload {
		public static final Type<Fx> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("norlatix", "hack_fx"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Fx> CODEC = StreamCodec.composite(
				ByteBufCodecs.VAR_INT, Fx::entity, ByteBufCodecs.VAR_INT, Fx::hack, ByteBufCodecs.VAR_INT, Fx::ticks, Fx::new);
		@Override public Type<Fx> type() { return TYPE; }
	}
}
