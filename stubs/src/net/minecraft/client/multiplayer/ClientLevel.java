// Stand-in for Minecraft's ClientLevel: the client's copy of the server level, kept by standin.ClientHost.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
	public final List<Particle> particles = new ArrayList<>();
	private final Level server;

	public ClientLevel(Level server) {
		super(true);
		this.server = server;
	}

	/**
	 * Blocks and game time come live from the server level, not from chunks synced to the client.
	 */
	@Override
	public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }

	@Override
	public long getGameTime() { return server.getGameTime(); }

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		particles.add(new Particle(particle, new Vec3(x, y, z)));
	}

	public record Particle(ParticleOptions type, Vec3 position) {
	}
}
