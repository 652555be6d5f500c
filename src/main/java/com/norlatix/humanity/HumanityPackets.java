/*
 * Defines the server-to-client payloads for Humanity: threshold, episode and clear signals,
 * suppressant notices, and syringe animation start and stop. register binds each payload to a
 * handler under protocol version "1". Each handler forwards the payload to a static consumer that
 * does nothing until client code replaces it. send wraps PacketDistributor for a single player.
 */
package com.norlatix.humanity;

import io.netty.buffer.ByteBuf;

import java.util.function.Consumer;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class HumanityPackets {
    public record Notice(int kind, double amount) implements CustomPacketPayload {
        /**
         * Kind values: APPLIED for a dose, EXPIRED when protection ends while loss is still held.
         */
        public static final int APPLIED = 0, EXPIRED = 1;
        public static final CustomPacketPayload.Type<Notice> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("norlatix", "immunosuppressant_notice"));
        public static final StreamCodec<ByteBuf, Notice> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Notice::kind,
                ByteBufCodecs.DOUBLE, Notice::amount,
                Notice::new);
        @Override public CustomPacketPayload.Type<Notice> type() { return TYPE; }
    }

    public record Episode(int kind, int stage, float intensity, boolean berserk) implements CustomPacketPayload {
        /**
         * Kind values. EPISODE packets carry stage -1, and CLEAR is sent with stage and intensity
         * 0.
         */
        public static final int THRESHOLD = 0, EPISODE = 1, CLEAR = 2;
        public static final CustomPacketPayload.Type<Episode> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("norlatix", "psychosis_episode"));
        public static final StreamCodec<ByteBuf, Episode> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Episode::kind,
                ByteBufCodecs.VAR_INT, Episode::stage,
                ByteBufCodecs.FLOAT, Episode::intensity,
                ByteBufCodecs.BOOL, Episode::berserk,
                Episode::new);
        @Override public CustomPacketPayload.Type<Episode> type() { return TYPE; }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string, "1".
        PayloadRegistrar registrar = event.registrar("1");
        // Episodes go to clientReceiver, and the other three payloads share syringeReceiver, which
        // must therefore tell them apart by type.
        registrar.playToClient(Episode.TYPE, Episode.CODEC,
                (packet, context) -> clientReceiver.accept(packet));
        registrar.playToClient(SyringeStart.TYPE, SyringeStart.CODEC,
                (packet, context) -> syringeReceiver.accept(packet));
        registrar.playToClient(SyringeStop.TYPE, SyringeStop.CODEC,
                (packet, context) -> syringeReceiver.accept(packet));
        registrar.playToClient(Notice.TYPE, Notice.CODEC,
                (packet, context) -> syringeReceiver.accept(packet));
    }

    /**
     * Sends to one player's connection; callers pass server players only.
     */
    static void send(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /** Client entry point for psychosis episodes. */
    public static Consumer<Episode> clientReceiver = packet -> {};

    /** Client entry point for syringe animations and suppressant notices. */
    public static Consumer<CustomPacketPayload> syringeReceiver = payload -> {};

    public record SyringeStart(int actor, boolean other, boolean accelerated,
            int target, double actorX, double actorZ,
            double targetX, double targetZ)
            implements CustomPacketPayload {
        public static final Type<SyringeStart> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("norlatix", "syringe_animation"));
        /**
         * A hand-written codec whose decode must read fields in exactly the order encode writes
         * them: actor, other, accelerated, target, then the four coordinates.
         */
        public static final StreamCodec<ByteBuf, SyringeStart> CODEC = new StreamCodec<>() {
            @Override public SyringeStart decode(ByteBuf buffer) {
                // Java evaluates constructor arguments left to right, so the reads happen in field
                // order.
                return new SyringeStart(ByteBufCodecs.VAR_INT.decode(buffer), buffer.readBoolean(), buffer.readBoolean(),
                        ByteBufCodecs.VAR_INT.decode(buffer), buffer.readDouble(), buffer.readDouble(),
                        buffer.readDouble(), buffer.readDouble());
            }
            @Override public void encode(ByteBuf buffer, SyringeStart packet) {
                ByteBufCodecs.VAR_INT.encode(buffer, packet.actor);
                buffer.writeBoolean(packet.other);
                buffer.writeBoolean(packet.accelerated);
                ByteBufCodecs.VAR_INT.encode(buffer, packet.target);
                buffer.writeDouble(packet.actorX); buffer.writeDouble(packet.actorZ);
                buffer.writeDouble(packet.targetX); buffer.writeDouble(packet.targetZ);
            }
        };
        @Override public Type<SyringeStart> type() { return TYPE; }
    }

    public record SyringeStop(int actor) implements CustomPacketPayload {
        public static final Type<SyringeStop> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath("norlatix", "syringe_animation_stop"));
        /**
         * Carries one VAR_INT, mapped to the record and back.
         */
        public static final StreamCodec<ByteBuf, SyringeStop> CODEC = ByteBufCodecs.VAR_INT.map(SyringeStop::new, SyringeStop::actor);
        @Override public Type<SyringeStop> type() { return TYPE; }
    }
}
