// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private DimensionDataStorage dataStorage = new DimensionDataStorage(new HashMap<>());

	public ServerLevel(MinecraftServer server) {
		super(false);
		this.server = server;
	}

	public MinecraftServer getServer() { return server; }

	public DimensionDataStorage getDataStorage() { return dataStorage; }

	/**
	 * The game's ServerLevel has no such setter; its data storage is fixed when the level is
	 * built.
	 */
	public void setDataStorage(DimensionDataStorage dataStorage) { this.dataStorage = dataStorage; }

	@SuppressWarnings("unchecked")
	@Override public List<ServerPlayer> players() { return (List<ServerPlayer>) super.players(); }

	// Players are ticked by the server; every other entity here, between EntityTickEvent.Pre (cancellable) and Post.
	public void tick() {
		gameTime++;
		runScheduledTicks();
		for (Entity entity : getAllEntities()) {
			if (entity instanceof Player || entity.isRemoved() || NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) continue;
			entity.tick();
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
		}
	}

	// No renderer on a server: the particles are only counted.
	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return count; }
}
