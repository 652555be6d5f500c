// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.util.List;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	private final ServerLevel overworld = new ServerLevel(this);
	private final PlayerList playerList = new PlayerList();
	private int tickCount;

	// The levels (block ticks, other entities), then each player.
	public void tick() {
		tickCount++;
		for (ServerLevel level : getAllLevels()) level.tick();
		for (ServerPlayer player : List.copyOf(playerList.getPlayers())) if (!player.isRemoved()) player.tick();
	}

	public int getTickCount() { return tickCount; }

	public ServerLevel overworld() { return overworld; }

	/**
	 * Only the overworld exists here; the game also has the nether and the end.
	 */
	public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

	public PlayerList getPlayerList() { return playerList; }
}
