/*
 * Snapshot gathers the server switches, the starting capacity and every numeric setting into one
 * payload. tick compares each new capture with the last one sent, held in the shared static
 * previous, and broadcasts only when they differ. The client handler set up in register writes the
 * received values back into that side's config objects. previous is cleared when the server stops,
 * so the next server in the same process broadcasts afresh.
 */
package com.norlatix.config;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Mirrors the server's gameplay config onto clients. A check runs about once a second and resends
 * whenever the values have changed; a player who logs in is sent the last snapshot at once.
 */
@EventBusSubscriber(modid = "norlatix")
public final class ConfigSync {
    /**
     * Holds the last snapshot broadcast. It is null until the first check after a server start, so
     * that check always sends, since equals(null) is false.
     */
    private static Snapshot previous;

    public record Snapshot(boolean humanity, boolean capacity, int startingCapacity, Map<String, Double> stats)
        implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Snapshot> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("norlatix", "gameplay_config"));
        public static final StreamCodec<ByteBuf, Snapshot> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, Snapshot::humanity,
            ByteBufCodecs.BOOL, Snapshot::capacity,
            ByteBufCodecs.VAR_INT, Snapshot::startingCapacity,
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.DOUBLE), Snapshot::stats,
            Snapshot::new);

        /**
         * Copies stats into an immutable map, including for decoded packets built from the codec's
         * HashMap. Map.copyOf rejects null keys or values.
         */
        public Snapshot { stats = Map.copyOf(stats); }
        @Override public Type<Snapshot> type() { return TYPE; }
        public static Snapshot capture() {
            HashMap<String, Double> values = new HashMap<>();
            // Stat keys have the form implant.key and system numbers the form section.key. If the
            // same key appeared in both, the NUMBERS value would win because it is put second.
            NorlatixConfig.DEFINITIONS.forEach((path, stat) -> values.put(path,
                ImplantSettings.stat(stat.implant(), stat.key(), stat.defaultValue())));
            NorlatixConfig.NUMBERS.forEach((path, value) -> values.put(path, NorlatixConfig.get(value)));
            return new Snapshot(NorlatixConfig.humanityEnabled(), NorlatixConfig.capacityEnabled(),
                NorlatixConfig.startingCapacity(), values);
        }
        public void apply() {
            // Nothing is written while the server spec is not loaded in this process, so such a
            // snapshot is dropped rather than kept.
            if (!NorlatixConfig.SERVER.isLoaded()) return;
            NorlatixConfig.HUMANITY_ENABLED.set(humanity);
            NorlatixConfig.CAPACITY_ENABLED.set(capacity);
            NorlatixConfig.STARTING_CAPACITY.set(startingCapacity);
            // Each entry may update a system number, an implant or quickhack value, or neither.
            // Values whose unit is integer are narrowed with intValue, so 3.0 becomes 3, because
            // that entry was built as an int range.
            stats.forEach((path, number) -> {
                var system = NorlatixConfig.NUMBERS.get(path);
                if (system != null) system.set(number);
                var definition = NorlatixConfig.DEFINITIONS.get(path);
                if (definition == null) return;
                ModConfigSpec.ConfigValue value = NorlatixConfig.VALUES.get(path);
                if (definition.unit().equals("integer")) value.set(number.intValue());
                else value.set(number);
            });
        }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToClient(Snapshot.TYPE, Snapshot.CODEC, (Snapshot packet, IPayloadContext context) -> packet.apply());
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        // Acts only on ticks that are multiples of 20, about once a second at the normal rate:
        // tick 40 checks, tick 41 does not.
        if (event.getServer().getTickCount() % 20 != 0 || !NorlatixConfig.SERVER.isLoaded()) return;
        Snapshot current = Snapshot.capture();
        if (!current.equals(previous)) {
            previous = current;
            PacketDistributor.sendToAllPlayers(current);
        }
    }

    @SubscribeEvent
    public static void loggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // A player who joins before the first check gets nothing here, but still receives that
        // first broadcast to all players.
        if (previous != null && event.getEntity() instanceof ServerPlayer player) PacketDistributor.sendToPlayer(player, previous);
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) { previous = null; }
}
