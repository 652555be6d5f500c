// Stand-in for NeoForge's PacketDistributor (sends payloads through the stand-in host's connection): NeoForge is not available here.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import standin.Host;
import standin.Payloads;

public final class PacketDistributor {
	/** Runs the server handler of the payload, with the client's player as the sender. */
	public static void sendToServer(CustomPacketPayload payload) { Payloads.toServer(Host.serverPlayerOfClient(), payload); }

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { Payloads.toClient(player, payload); }

	/** The stand-in tracks every entity for every player in its level, so these are the level's players. */
	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
		if (Host.current == null) return;
		for (ServerPlayer player : Host.current.server.getPlayerList().getPlayers())
			if (player.level() == entity.level()) sendToPlayer(player, payload);
	}

	public static void sendToAllPlayers(CustomPacketPayload payload) {
		for (ServerPlayer player : Host.current.server.getPlayerList().getPlayers()) sendToPlayer(player, payload);
	}
}
