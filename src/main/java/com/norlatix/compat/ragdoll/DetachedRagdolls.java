/*
 * Turns a severed body part into a free-moving physics piece on the server. A single ragdoll-part
 * block is placed in a free cell above the player and tagged with the part, the player's profile
 * and detachment flags. It is then assembled into a one-block sub-level, posed at the requested
 * position and launched. A DetachedLimb entity holding the item and the sub-level's id is spawned
 * last, and a failure at any step removes any sub-level already made and yields false.
 */
package com.norlatix.compat.ragdoll;

import com.norlatix.Norlatix;
import com.norlatix.body.BodyPart;
import com.norlatix.body.DetachedLimb;
import com.norlatix.surgery.SurgerySeat;

import dev.leo.sableplayerragdoll.block.RagdollBlocks;
import dev.leo.sableplayerragdoll.block.RagdollPartBlock;
import dev.leo.sableplayerragdoll.block.entity.RagdollPartBlockEntity;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public final class DetachedRagdolls {
    /**
     * Returns true only once both the sub-level and its DetachedLimb entity exist. On a
     * client-side level, or when no staging cell is free, it returns false without touching the
     * world.
     */
    public static boolean spawn(Player player, BodyPart part, boolean cyber, ItemStack item, Vec3 position) {
        if (!(player.level() instanceof ServerLevel level)) return false;
        BlockPos staging = null;
        // Takes the lowest of the cells 2 to 8 above the player that is in bounds, in a loaded
        // chunk, empty and without a block entity. A player at y 64 tries 66 through 72, and if
        // none qualifies nothing is placed.
        for (int up = 2; up <= 8; up++) {
            BlockPos candidate = player.blockPosition().above(up);
            if (!level.isInWorldBounds(candidate) || !level.hasChunkAt(candidate)
                || !level.isEmptyBlock(candidate) || level.getBlockEntity(candidate) != null) continue;
            staging = candidate;
            break;
        }
        if (staging == null) return false;
        ServerSubLevel piece = null;
        try {
            // The library's enum calls the torso TORSO where this mod says BODY. Every other name
            // must match exactly, or valueOf throws and the catch returns false.
            RagdollPartBlockEntity.BodyPart nativePart = RagdollPartBlockEntity.BodyPart.valueOf(
                part == BodyPart.BODY ? "TORSO" : part.name());
            level.setBlock(staging,
                RagdollBlocks.ragdollPartDefaultState().setValue(RagdollPartBlock.BODY_PART, nativePart), 2);
            if (!(level.getBlockEntity(staging) instanceof RagdollPartBlockEntity block)) return false;
            block.configure(nativePart, player.getGameProfile());
            block.getPersistentData().putBoolean("ChromeDetached", true);
            block.getPersistentData().putBoolean("ChromeFrame", cyber);
            block.getPersistentData().putInt("ChromeMissing", 0);
            block.setChanged();

            Set<BlockPos> blocks = Set.of(staging);
            piece = SubLevelAssemblyHelper.assembleBlocks(level, staging, blocks, BoundingBox3i.from(blocks));
            if (piece == null || piece.isRemoved()) return false;
            piece.getPlot().updateBoundingBox();
            Pose3d pose = piece.logicalPose();
            // rotationY replaces the assembled orientation with the player's negated body yaw, and
            // a surgery seat then adds its recline as pitch.
            pose.orientation().rotationY(Math.toRadians(-player.yBodyRot));
            if (player.getVehicle() instanceof SurgerySeat seat) pose.orientation().rotateX(Math.toRadians(seat.recline(1f)));
            // Shifts the pose by the gap between the rotated centre block and position, so the
            // part's centre lands exactly there.
            Vec3 center = pose.transformPosition(Vec3.atCenterOf(piece.getPlot().getCenterBlock()));
            Vec3 offset = position.subtract(center);
            pose.position().add(offset.x, offset.y, offset.z);
            RigidBodyHandle.of(piece).teleport(pose.position(), pose.orientation());
            piece.updateLastPose();
            piece.forceUpdateGlobalBounds();
            // Keeps the player's horizontal motion plus a 0.12 upward push. The spin's z component
            // is 0.6 for LEFT parts and -0.6 for the rest, so the two sides tumble opposite ways.
            RigidBodyHandle.of(piece).addLinearAndAngularVelocity(
                new Vector3d(player.getDeltaMovement().x, 0.12, player.getDeltaMovement().z),
                new Vector3d(0.8, 0.3, part.name().startsWith("LEFT") ? 0.6 : -0.6));

            DetachedLimb pending = DetachedLimb.TYPE.get().create(level);
            if (pending == null) throw new IllegalStateException("No detached-limb entity");
            pending.configure(piece.getUniqueId(), item, position);
            if (!level.addFreshEntity(pending)) throw new IllegalStateException("Detached-limb entity rejected");
            return true;
        } catch (RuntimeException | LinkageError error) {
            if (piece != null && !piece.isRemoved()) {
                SubLevelContainer.getContainer(level).removeSubLevel(piece, SubLevelRemovalReason.REMOVED);
            }
            Norlatix.LOGGER.warn("Could not assemble detached {}: {}", part, error.toString());
            return false;
        } finally {
            // Runs on every exit from the try, early returns included, and turns a ragdoll-part
            // block left in the staging cell back to air.
            if (level.getBlockState(staging).is(RagdollBlocks.ragdollPart())) {
                level.setBlock(staging, Blocks.AIR.defaultBlockState(), 2);
            }
        }
    }
}
