// Stand-in for Sable's ServerSubLevel.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.*;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.joml.Vector3d;

// No physics step here: the velocities are only kept.
public class ServerSubLevel extends SubLevel {
	private final ServerLevel level;
	private final UUID id = UUID.randomUUID();
	private final Plot plot;
	private final Vector3d linearVelocity = new Vector3d(), angularVelocity = new Vector3d();
	private Pose3d lastPose;
	private boolean removed;

	public ServerSubLevel(ServerLevel level, BoundingBox3i plotBounds, Pose3d pose) {
		super(pose);
		this.level = level;
		this.plot = new Plot(plotBounds);
		this.lastPose = pose.copy();
	}

	public ServerLevel getLevel() { return level; }

	public UUID getUniqueId() { return id; }

	public Plot getPlot() { return plot; }

	public boolean isRemoved() { return removed; }

	public void markRemoved() { removed = true; }

	public void updateLastPose() { lastPose = pose.copy(); }

	public void forceUpdateGlobalBounds() {}

	public Vector3d linearVelocity() { return linearVelocity; }

	public Vector3d angularVelocity() { return angularVelocity; }

	// The region of the level that holds the blocks; it keeps its assembled bounds.
	public record Plot(BoundingBox3i bounds) {
		public boolean contains(BlockPos pos) { return bounds.contains(pos); }

		public BlockPos getCenterBlock() { return bounds.center(); }

		public void updateBoundingBox() {}
	}
}
