// Stand-in for the game's client connection, as the server side of the stand-in host sees it (stubs-client implements it).
package standin;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.attachment.AttachmentType;

public interface ClientSeam {
	/** A payload for the client of player to; already encoded and decoded through its codec. */
	void receive(ServerPlayer to, CustomPacketPayload payload);

	/** The synced value of type on entity, encoded with the type's stream codec, for the entity's client twin. */
	void attachment(Entity entity, AttachmentType<?> type, RegistryFriendlyByteBuf bytes);

	/** A player joined (or respawned: then a player of the same UUID is replaced). */
	void joined(ServerPlayer player);

	void left(ServerPlayer player);

	/** One client tick; the host runs one after each server tick. */
	void tick();

	/** The server player whose twin is the client's own player. */
	ServerPlayer serverPlayer();
}
