/*
 * Defines and registers the netrunning network payloads, with requests from the client (Action,
 * DeviceAction, OperatingSystem) and messages from the server (Status, Marker, Veil, and
 * HackFx.Fx). The server handlers pass each request to Netrunning, then usually reply with a
 * Status snapshot. That snapshot is a CompoundTag holding the target, whether it is reachable, the
 * upload queue and the RAM cost of each installed program. On the client, each incoming payload is
 * handed to a static Consumer field, which does nothing until client code assigns it. The payload
 * types exist on the network only after register has handled RegisterPayloadHandlersEvent.
 */
package com.norlatix.netrunning;

import com.norlatix.cyberware.DisabledNotice;
import com.norlatix.cyberware.Implant;
import com.norlatix.cyberware.Installing;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.cyberware.SandevistanImplant;
import com.norlatix.cyberware.ZetatechBerserk;
import com.norlatix.sandevistan.Sandevistan;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NetrunningPackets {
    /**
     * Receives the tag inside each Status packet; the default no-op silently drops packets that
     * arrive before a client handler is set.
     */
    public static Consumer<CompoundTag> clientReceiver = tag -> {};
    public static Consumer<Marker> markerReceiver = marker -> {};
    public static Consumer<Veil> veilReceiver = veil -> {};
    /**
     * Codes carried in Action.action and DeviceAction.action; the Action handler ignores any other
     * value, and DeviceAction accepts only CAST and STATUS.
     */
    public static final int CAST = 0, REMOVE = 1, STATUS = 3, INSTALL = 4, DECK = 5;

    /**
     * Sends the position as three separate doubles plus the entity network id and a tick count;
     * key lets the client tell markers apart.
     */
    public static void marker(ServerPlayer player, UUID key, Vec3 position, int entity, int ticks) {
        PacketDistributor.sendToPlayer(player, new Marker(key, position.x, position.y, position.z, entity, ticks));
    }
    public static void veil(ServerPlayer player, int entity, int ticks) { PacketDistributor.sendToPlayer(player, new Veil(entity, ticks)); }

    public static void activateOperatingSystem(Player player) {
        if (DisabledNotice.blocked(player)) return;
        // Toggles an ability only while the player can operate and netrunning flag 4 is clear.
        if (!Installing.canOperate(player) || (Netrunning.flags(player) & 4) != 0) return;
        // Berserk takes precedence when both implants are active, and Sandevistan is toggled only
        // when the player is a ServerPlayer.
        if (Implant.ZETATECH_BERSERK.active(player)) ZetatechBerserk.toggle(player);
        else if (SandevistanImplant.active(player) && player instanceof ServerPlayer server) Sandevistan.toggle(server);
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version string given to the registrar.
        PayloadRegistrar registrar = event.registrar("1");
        // OperatingSystem carries no data, so its arrival alone triggers the toggle.
        registrar.playToServer(OperatingSystem.TYPE, OperatingSystem.CODEC, (payload, context) -> activateOperatingSystem(context.player()));
        registrar.playToServer(Action.TYPE, Action.CODEC, (payload, context) -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            // getEntity returns null for an unknown id, and that null is passed on to cast and to
            // status, which then reports target -1.
            Entity target = player.level().getEntity(payload.target());
            switch (payload.action()) {
                // byIndex yields null for an index out of range, and that null is passed straight
                // to cast.
                case CAST -> Netrunning.cast(player, target, Quickhack.byIndex(payload.hack()));
                case REMOVE -> {
                    Quickhack hack = Quickhack.byIndex(payload.hack());
                    // Converts the enum index to its id, then to that id's position in the
                    // installed program list; for example index 2 gives CONTAGION, then
                    // "contagion", then its position, and indexOf gives -1 when the program is not
                    // installed.
                    if (hack != null) Netrunning.removeProgram(player, Netrunning.state(player).programs().indexOf(hack.id));
                }
                case INSTALL -> {
                    // Here the hack field is an inventory slot, and it is bounds-checked so
                    // getItem is never called outside the container.
                    if (payload.hack() >= 0 && payload.hack() < player.getInventory().getContainerSize()) {
                        Netrunning.installProgram(player, player.getInventory().getItem(payload.hack()));
                    }
                }
                case DECK -> {
                    // Here the hack field is a flag: 1 opens the deck only if Netrunning.usable
                    // allows it, and any other value closes it; the handler returns without
                    // sending a status reply.
                    player.setData(PlayerData.DECK_OPEN, payload.hack() == 1 && Netrunning.usable(player));
                    return;
                }
                // STATUS changes nothing and only falls through to the reply below.
                case STATUS -> {}
                default -> { return; }
            }
            // A reply is sent only while netrunning is installed, for every code that reaches this
            // line.
            if (Netrunning.installed(player)) status(player, target);
        });
        registrar.playToServer(DeviceAction.TYPE, DeviceAction.CODEC, (payload, context) -> {
            // The isLoaded check keeps the handler from reading or acting on blocks in unloaded
            // chunks.
            if (!(context.player() instanceof ServerPlayer player) || !player.level().isLoaded(payload.pos())) return;
            if (payload.action() == CAST) Netrunning.castBlock(player, payload.pos(), Quickhack.byIndex(payload.hack()));
            else if (payload.action() != STATUS) return;
            if (Netrunning.installed(player)) deviceStatus(player, payload.pos());
        });
        registrar.playToClient(Status.TYPE, Status.CODEC, (payload, context) -> clientReceiver.accept(payload.data()));
        registrar.playToClient(Marker.TYPE, Marker.CODEC, (payload, context) -> markerReceiver.accept(payload));
        registrar.playToClient(Veil.TYPE, Veil.CODEC, (payload, context) -> veilReceiver.accept(payload));
        registrar.playToClient(HackFx.Fx.TYPE, HackFx.Fx.CODEC, (payload, context) -> HackFx.receiver.accept(payload));
    }

    /**
     * Maps each installed program id to its current cost for this player, skipping ids that no
     * longer match a Quickhack.
     */
    private static CompoundTag costs(ServerPlayer player) {
        CompoundTag costs = new CompoundTag();
        for (String id : Netrunning.state(player).programs()) {
            Quickhack hack = Quickhack.byId(id);
            if (hack != null) costs.putInt(id, Netrunning.cost(player, hack));
        }
        return costs;
    }

    public static void deviceStatus(ServerPlayer player, BlockPos pos) {
        CompoundTag data = new CompoundTag();
        // A target of -1 together with a "device" entry marks a block status; the position is
        // packed with BlockPos.asLong.
        data.putInt("target", -1);
        data.putLong("device", pos.asLong());
        data.putBoolean("reachable", DeviceHacks.reachable(player, pos));
        data.putBoolean("powered", DeviceHacks.powered(player.serverLevel(), pos));
        ListTag queue = new ListTag();
        // Unlike the entity status, this queue is not capped in size.
        for (Netrunning.DeviceUpload upload : Netrunning.deviceUploads(player, pos)) {
            CompoundTag item = new CompoundTag();
            item.putString("hack", upload.hack.id);
            item.putInt("remaining", upload.remaining);
            item.putInt("total", upload.total);
            queue.add(item);
        }
        data.put("queue", queue);
        data.put("costs", costs(player));
        PacketDistributor.sendToPlayer(player, new Status(data));
    }

    /**
     * Builds the entity status with the same "queue" and "costs" layout as deviceStatus, but with
     * no "device" or "powered" entries.
     */
    public static void status(ServerPlayer player, Entity target) {
        CompoundTag data = new CompoundTag();
        data.putInt("target", target == null ? -1 : target.getId()); // -1 means no target
        data.putBoolean("reachable", Netrunning.targetAllowed(player, target));
        ListTag queue = new ListTag();
        // At most 32 queued uploads are sent.
        for (Netrunning.Upload upload : Netrunning.uploads(player, target)) {
            if (queue.size() >= 32) break;
            CompoundTag item = new CompoundTag();
            item.putString("hack", upload.hack.id);
            item.putInt("remaining", upload.remaining);
            item.putInt("total", upload.total);
            queue.add(item);
        }
        data.put("queue", queue);
        data.put("costs", costs(player));
        PacketDistributor.sendToPlayer(player, new Status(data));
    }
    /**
     * All payload ids share the "norlatix" namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("norlatix", path);
    }

    public record Action(int action, int target, int hack) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Action> TYPE = new CustomPacketPayload.Type<>(id("netrunning_action"));
        /**
         * All three fields are VAR_INTs; target is an entity network id, and hack is a Quickhack
         * index, a slot or a flag depending on the action.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Action::action, ByteBufCodecs.VAR_INT, Action::target, ByteBufCodecs.VAR_INT, Action::hack, Action::new);
        @Override public Type<Action> type() { return TYPE; }
    }
    public record DeviceAction(int action, BlockPos pos, int hack) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<DeviceAction> TYPE = new CustomPacketPayload.Type<>(id("netrunning_device_action"));
        /**
         * Field order on the wire is action, then the position through BlockPos.STREAM_CODEC, then
         * hack.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, DeviceAction> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, DeviceAction::action, BlockPos.STREAM_CODEC, DeviceAction::pos, ByteBufCodecs.VAR_INT, DeviceAction::hack, DeviceAction::new);
        @Override public Type<DeviceAction> type() { return TYPE; }
    }

    public record Status(CompoundTag data) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Status> TYPE = new CustomPacketPayload.Type<>(id("netrunning_status"));
        /**
         * Encodes the tag with COMPOUND_TAG, and cast widens the codec's buffer type to
         * RegistryFriendlyByteBuf.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Status> CODEC = ByteBufCodecs.COMPOUND_TAG.map(Status::new, Status::data).cast();
        @Override public Type<Status> type() { return TYPE; }
    }

    public record Marker(UUID key, double x, double y, double z, int entity, int ticks) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Marker> TYPE = new CustomPacketPayload.Type<>(id("netrunning_marker"));
        /**
         * Wire order is key, x, y, z, entity, ticks, matching the record components.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Marker> CODEC = StreamCodec.composite(UUIDUtil.STREAM_CODEC, Marker::key,
                ByteBufCodecs.DOUBLE, Marker::x, ByteBufCodecs.DOUBLE, Marker::y, ByteBufCodecs.DOUBLE, Marker::z,
                ByteBufCodecs.VAR_INT, Marker::entity, ByteBufCodecs.VAR_INT, Marker::ticks, Marker::new);
        @Override public Type<Marker> type() { return TYPE; }
    }

    public record Veil(int entity, int ticks) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Veil> TYPE = new CustomPacketPayload.Type<>(id("netrunning_veil"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Veil> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Veil::entity, ByteBufCodecs.VAR_INT, Veil::ticks, Veil::new);
        @Override public Type<Veil> type() { return TYPE; }
    }

    public record OperatingSystem() implements CustomPacketPayload {
        public static final Type<OperatingSystem> TYPE = new Type<>(id("operating_system"));
        /**
         * The unit codec writes no bytes and decodes to the one shared instance.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OperatingSystem> CODEC = StreamCodec.unit(new OperatingSystem());
        @Override public Type<OperatingSystem> type() { return TYPE; }
    }
}
