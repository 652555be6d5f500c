// Stand-in for Sable's ServerSubLevel: the Sable physics mod is not available here.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3d;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.joml.Vector3d;

/** A sub-level on the server, with its plot, velocities and last pose. */
public class ServerSubLevel extends SubLevel {
	private final ServerLevel level;
	private final UUID id = UUID.randomUUID();
	private final Plot plot;
	private final Vector3d linearVelocity = new Vector3d();
	private final Vector3d angularVelocity = new Vector3d();
	private Pose3d lastPose;
	private boolean removed;

	public ServerSubLevel(ServerLevel level, BoundingBox3i plotBounds, Pose3d pose) {
		super(pose);
		this.level = level;
		this.plot = new Plot(plotBounds);
		this.lastPose = pose.copy();
	}

	public ServerLevel getLevel() {
		return level;
	}

	public UUID getUniqueId() {
		return id;
	}

	public Plot getPlot() {
		return plot;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void markRemoved() {
		removed = true;
	}

	public Pose3d lastPose() {
		return lastPose;
	}

	public void updateLastPose() {
		lastPose = pose.copy();
	}

	/** Bounds are recomputed from the pose when asked; nothing is cached here. */
	public void forceUpdateGlobalBounds() {
	}

	public Vector3d linearVelocity() {
		return linearVelocity;
	}

	public Vector3d angularVelocity() {
		return angularVelocity;
	}

	/** The region of the level that holds the sub-level's blocks. */
	public static final class Plot {
		private BoundingBox3i bounds;

		Plot(BoundingBox3i bounds) {
			this.bounds = bounds;
		}

		public BoundingBox3i getBounds() {
			return bounds;
		}

		public boolean contains(BlockPos pos) {
			return bounds.contains(pos);
		}

		public BlockPos getCenterBlock() {
			return new BlockPos((bounds.minX() + bounds.maxX()) >> 1, (bounds.minY() + bounds.maxY()) >> 1,
					(bounds.minZ() + bounds.maxZ()) >> 1);
		}

		/** The plot keeps the bounds it was assembled with. */
		public void updateBoundingBox() {
		}
	}
}
