/*
 * Lets the Remote Activation and Detonate Grenade quickhacks act on blocks. device, target and
 * applicable classify block states. center and reachable locate the block, including inside a
 * Sable sub-level when that mod is loaded, and enforce range and line of sight. apply then runs
 * the effect on the server. Toggling is chosen by block kind: levers and buttons use their own
 * interaction, and Create redstone-link receivers and toggle latches have their signal or POWERING
 * flipped. Everything else goes through DevicePower's stored power state, which the event handlers
 * fetch when a level loads and forget for a position when its block is broken.
 */
package com.norlatix.netrunning;

import com.norlatix.compat.SableCompatibility;
import com.norlatix.cyberware.KiroshiOptics;
import com.simibubi.create.content.redstone.diodes.ToggleLatchBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.joml.Vector3d;

@EventBusSubscriber(modid = "norlatix")
public final class DeviceHacks {
    /**
     * Blocks in this tag count as devices even without any redstone property.
     */
    public static final TagKey<Block> DEVICES = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("norlatix", "hackable_devices"));
    /**
     * Blocks in this tag get a single on-then-off pulse instead of a toggle.
     */
    public static final TagKey<Block> PULSED =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("norlatix", "hack_pulsed"));
    private static final int FULL_SIGNAL = 15;

    /**
     * Any tagged block, signal source, or state carrying a POWERED or TRIGGERED property
     * qualifies.
     */
    public static boolean device(BlockState state) {
        return state.is(DEVICES) || state.isSignalSource()
                || state.hasProperty(BlockStateProperties.POWERED)
                || state.hasProperty(BlockStateProperties.TRIGGERED);
    }

    /**
     * Returns the link only when its RECEIVER property is true, so transmitters yield null.
     */
    private static RedstoneLinkBlockEntity receiver(ServerLevel level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity link
                && link.getBlockState().getValue(RedstoneLinkBlock.RECEIVER) ? link : null;
    }

    /**
     * Receivers report whether they currently receive any signal; all other blocks fall back to
     * DevicePower's record.
     */
    public static boolean powered(ServerLevel level, BlockPos pos) {
        RedstoneLinkBlockEntity link = receiver(level, pos);
        return link != null ? link.getReceivedSignal() > 0 : DevicePower.powered(level, pos);
    }

    private static void activate(Player p, ServerLevel level, BlockPos pos, BlockState state) {
        RedstoneLinkBlockEntity link = receiver(level, pos);
        if (state.getBlock() instanceof LeverBlock lever) lever.pull(state, level, pos, p);
        else if (state.getBlock() instanceof ButtonBlock button) button.press(state, level, pos, p);
        else if (link != null) link.setSignal(link.getReceivedSignal() > 0 ? 0 : FULL_SIGNAL);
            // Create latches keep their output in the POWERING property, so flip it directly.
        else if (state.getBlock() instanceof ToggleLatchBlock)
            level.setBlock(pos, state.cycle(ToggleLatchBlock.POWERING), 3);
        else if (state.is(PULSED)) {
            // Setting true and then false in the same call emits a pulse and leaves the block
            // unpowered.
            DevicePower.set(level, pos, true);
            DevicePower.set(level, pos, false);
        } else DevicePower.set(level, pos, !DevicePower.powered(level, pos));
    }

    public static boolean applicable(Level level, BlockPos pos, Quickhack hack) {
        BlockState state = level.getBlockState(pos);
        // Device hacks need device(state). The only other hack accepted is DETONATE_GRENADE, and
        // only on an explosive block; anything else is rejected.
        return hack.device() ? device(state) : hack == Quickhack.DETONATE_GRENADE && Detonation.explosive(level, state);
    }

    public static boolean target(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return device(state) || Detonation.explosive(level, state);
    }

    public static Vec3 center(Level level, BlockPos pos) {
        // Sable is queried only when SableCompatibility reports it loaded. Otherwise, or when no
        // sub-level contains pos, the plain block centre is used.
        SubLevel body = SableCompatibility.loaded() ? Sable.HELPER.getContaining(level, pos) : null;
        if (body == null) return Vec3.atCenterOf(pos);
        // The block centre is moved through the sub-level's logical pose into world coordinates.
        Vector3d point = body.logicalPose().transformPosition(new Vector3d(
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), new Vector3d());
        return new Vec3(point.x, point.y, point.z);
    }

    public static boolean reachable(Player p, BlockPos pos) {
        if (!target(p.level(), pos)) return false;
        Vec3 center = center(p.level(), pos);
        // Range is compared squared, so 32 blocks becomes 1024.
        if (p.getEyePosition().distanceToSqr(center) > 32.0 * 32.0) return false;
        // If KiroshiOptics reveals the block, the line-of-sight ray below is skipped.
        if (KiroshiOptics.reveals(p, p.level(), pos, center)) return true;
        BlockHitResult hit = p.level().clip(new ClipContext(p.getEyePosition(), center,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, p));
        // The ray runs from the eyes to the centre against outline shapes, ignoring fluids. It
        // passes if nothing is hit or the first block hit is the target itself.
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(pos);
    }

    public static void apply(Player p, BlockPos pos, Quickhack hack) {
        // Calls from a client-side level do nothing.
        if (!(p.level() instanceof ServerLevel level)) return;
        BlockState state = level.getBlockState(pos);
        if (!applicable(level, pos, hack)) return;
        Vec3 center = center(level, pos);
        // Ten spark particles mark the block, and they are sent only after applicable has passed.
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.x, center.y, center.z, 10, 0.3, 0.3, 0.3, 0.05);
        switch (hack) {
            case REMOTE_ACTIVATION -> activate(p, level, pos, state);
            // Netrunning.detonated is notified only when Detonation.block actually set something
            // off.
            case DETONATE_GRENADE -> { if (Detonation.block(p, pos)) Netrunning.detonated(p); }
            default -> {
            }
        }
    }

    @SubscribeEvent
    public static void loaded(LevelEvent.Load event) {
        // Fetches DevicePower's data for each server level as soon as it loads.
        if (event.getLevel() instanceof ServerLevel level) DevicePower.get(level);
    }

    @SubscribeEvent
    public static void broken(BlockEvent.BreakEvent event) {
        // Forgetting the position keeps stored power from carrying over to a block placed there
        // later.
        if (event.getLevel() instanceof ServerLevel level) DevicePower.forget(level, event.getPos());
    }
}
