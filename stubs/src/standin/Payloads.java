// Stand-in for NeoForge's payload channel: the registered payload types, and delivery through their codecs.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Payloads {
	public record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

	public static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new HashMap<>(), TO_SERVER = new HashMap<>();

	public static <T extends CustomPacketPayload> void register(Map<ResourceLocation, Entry<?>> direction, CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		direction.put(type.id(), new Entry<>(codec, handler));
	}

	static void clear() {
		TO_CLIENT.clear();
		TO_SERVER.clear();
	}

	/** To the client of player to: through the codec, then to the client seam if a client runs. */
	public static void toClient(ServerPlayer to, CustomPacketPayload payload) {
		CustomPacketPayload received = roundTrip(TO_CLIENT, payload);
		if (Host.client != null) Host.client.receive(to, received);
	}

	/** Runs the client handler (for the client seam), with player as the context's player. */
	public static void handleOnClient(CustomPacketPayload payload, Player player) { entry(TO_CLIENT, payload).handler().handle(payload, () -> player); }

	/** From the client of sender: through the codec, then the server handler with sender as the context's player. */
	public static void toServer(ServerPlayer sender, CustomPacketPayload payload) {
		CustomPacketPayload received = roundTrip(TO_SERVER, payload);
		entry(TO_SERVER, received).handler().handle(received, () -> sender);
	}

	private static <T extends CustomPacketPayload> T roundTrip(Map<ResourceLocation, Entry<?>> direction, T payload) {
		Entry<T> entry = entry(direction, payload);
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		entry.codec().encode(buffer, payload);
		T decoded = entry.codec().decode(buffer);
		if (buffer.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " has " + buffer.readableBytes() + " bytes extra");
		return decoded;
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> Entry<T> entry(Map<ResourceLocation, Entry<?>> direction, T payload) {
		Entry<?> entry = direction.get(payload.type().id());
		if (entry == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered in this direction");
		return (Entry<T>) entry;
	}
}
