/*
 * Defines which implants count as Kiroshi optics and the checks that decide what a player's optics
 * reveal: enemies, tracked targets, traps, devices and dangerous entities. The capability checks
 * test whether a given implant is active, and THE_ORACLE grants the stalker, trap and device views
 * on its own. The range checks compare squared distances with the squared ImplantSettings stats,
 * which fall back to the constants declared here. reveals ties these together: a block shows only
 * while the player is scanned, and only if it is a device within device range or a trap within
 * trap range.
 */
package com.norlatix.cyberware;

import com.norlatix.config.ImplantSettings;
import com.norlatix.netrunning.Detonation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Owns the Kiroshi Optics implants and their shared scan/reveal rules.
 */
public final class KiroshiOptics {
    /**
     * installed() returns the first active optic in this list, so THE_ORACLE is reported ahead of
     * any other optic that is also active.
     */
    public static final List<Implant> ALL = List.of(
            Implant.THE_ORACLE,
            Implant.STALKER,
            Implant.SENTRY,
            Implant.DOOMSAYER,
            Implant.COCKATRICE,
            Implant.CLAIRVOYANT,
            Implant.KIROSHI_OPTICS);
    public static final TagKey<Block> TRAPS =
            TagKey.create(Registries.BLOCK,
                    ResourceLocation.parse("norlatix:optics/traps"));
    public static final TagKey<Block> DEVICES =
            TagKey.create(Registries.BLOCK,
                    ResourceLocation.parse("norlatix:optics/devices"));
    public static final int AFTER_SCAN = 100;
    /**
     * Default ranges in blocks, used when ImplantSettings supplies no value; STALKER_DEPTH limits
     * vertical distance only.
     */
    public static final double CLAIRVOYANT_RANGE = 20;
    public static final double TRAP_RANGE = 30;
    public static final double DEVICE_RANGE = 40;
    public static final double STALKER_RANGE = 20;
    public static final double STALKER_DEPTH = 50;

    public static boolean optic(Implant implant) {
        return implant != null && ALL.contains(implant);
    }

    public static Implant installed(Player player) {
        for (Implant optic : ALL) if (optic.active(player)) return optic;
        return null;
    }
    /**
     * Enemy highlighting comes only from CLAIRVOYANT; THE_ORACLE does not grant it.
     */
    public static boolean enemies(Player player) { return Implant.CLAIRVOYANT.active(player); }
    public static boolean stalker(Player player) {
        return Implant.STALKER.active(player) || Implant.THE_ORACLE.active(player);
    }
    public static boolean traps(Player player) {
        return Implant.DOOMSAYER.active(player) || Implant.THE_ORACLE.active(player);
    }
    public static boolean devices(Player player) {
        return Implant.SENTRY.active(player) || Implant.THE_ORACLE.active(player);
    }
    public static boolean scanned(Player player) {
        // Because && binds tighter than ||, the player counts as scanned while actively scanning,
        // or while the scan_after clock is still positive and any optic is installed.
        return ImplantEffects.scanning(player)
                || ImplantEffects.state(player).clock("scan_after") > 0 && installed(player) != null;
    }
    public static boolean trap(Level level, BlockState state) {
        // A block counts as a trap if it is in the trap tag or Detonation marks it explosive.
        return state.is(TRAPS) || Detonation.explosive(level, state);
    }
    public static boolean device(BlockState state) { return state.is(DEVICES); }

    /** Within trap range and roughly in the look direction. */
    public static boolean nearCrosshair(Vec3 eye, Vec3 look, Vec3 point) {
        Vec3 to = point.subtract(eye);
        // Comparing squared distance with the squared range avoids a square root. With a unit look
        // vector, a dot product of at least .95 keeps the point within about 18 degrees of the
        // view direction.
        return to.lengthSqr() <= ImplantSettings.stat("doomsayer", "trap_range", TRAP_RANGE)
                * ImplantSettings.stat("doomsayer", "trap_range", TRAP_RANGE)
                && look.dot(to.normalize()) >= .95;
    }

    public static boolean clairvoyant(Player player, LivingEntity target) {
        // Distance is measured in 3D; at the default range of 20 the limit is 400, so a target 15
        // blocks away (225) passes the distance check before eligibility and line of sight are
        // tested.
        return target.isAlive() && target.distanceToSqr(player)
                <= ImplantSettings.stat("clairvoyant", "enemy_range", CLAIRVOYANT_RANGE)
                * ImplantSettings.stat("clairvoyant", "enemy_range", CLAIRVOYANT_RANGE)
                && EnemyKills.eligible(player, target) && player.hasLineOfSight(target);
    }

    public static boolean stalked(Player player, LivingEntity target) {
        // Only horizontal distance is squared here; height is checked separately. For example, dx
        // 12 and dz 16 give 400, which passes the default limit of 400, while a 60-block height
        // difference fails the default depth of 50.
        double dx = target.getX() - player.getX(),
                dz = target.getZ() - player.getZ();
        return target.isAlive() && dx * dx + dz * dz
                <= ImplantSettings.stat("stalker", "horizontal_range", STALKER_RANGE)
                * ImplantSettings.stat("stalker", "horizontal_range", STALKER_RANGE)
                && Math.abs(target.getY() - player.getY())
                <= ImplantSettings.stat("stalker", "vertical_range", STALKER_DEPTH)
                && EnemyKills.eligible(player, target);
    }
    public static boolean dangerous(Entity entity, Vec3 eye, Vec3 look) {
        // An entity counts as dangerous when it is alive, its type is in either scanner tag, and
        // its bounding-box centre passes the trap-range crosshair test.
        return entity.isAlive()
                && (entity.getType().is(ScannerTargets.EXPLOSIVES)
                        || entity.getType().is(ScannerTargets.SECURITY))
                && nearCrosshair(eye, look, entity.getBoundingBox().getCenter());
    }

    public static boolean reveals(
            Player player, Level level, BlockPos position, Vec3 center) {
        if (!scanned(player)) return false;
        BlockState state = level.getBlockState(position);
        // One squared eye-to-center distance serves both the device range and the trap range.
        double distance = player.getEyePosition().distanceToSqr(center);
        // By && precedence, the result is true for a device within device range or a trap within
        // trap range, and each branch needs its own capability.
        return devices(player) && device(state)
                        && distance <= ImplantSettings.stat("sentry", "device_range", DEVICE_RANGE)
                                * ImplantSettings.stat("sentry", "device_range", DEVICE_RANGE)
                || traps(player) && trap(level, state)
                        && distance <= ImplantSettings.stat("doomsayer", "trap_range", TRAP_RANGE)
                                * ImplantSettings.stat("doomsayer", "trap_range", TRAP_RANGE);
    }

    /** Entity type tags the scanner flags. */
    public static final class ScannerTargets {
        /**
         * Entity type tags that dangerous() checks; an entity in either tag is flagged.
         */
        public static final TagKey<EntityType<?>> SECURITY = TagKey.create(
                Registries.ENTITY_TYPE,
                ResourceLocation.parse("norlatix:scanner_security_devices"));
        public static final TagKey<EntityType<?>> EXPLOSIVES = TagKey.create(
                Registries.ENTITY_TYPE,
                ResourceLocation.parse("norlatix:scanner_explosives"));
    }
}
