/*
 * Decides whether an entity or block can be set off remotely by a player, then detonates it on the
 * server. applicable and explosive only check; entity and block act, and each returns true only
 * when something was triggered. Creepers, primed TNT, TNT minecarts and end crystals are set off
 * through their own fuse or damage handling. Contraptions are searched for a TNT block, and living
 * entities for a carried explosive item; the block or item is removed and explode creates the
 * blast in its place. For blocks, TNT and beds in dimensions where beds do not work are handled.
 */
package com.norlatix.netrunning;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.MinecartTNT;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

public final class Detonation {
    /**
     * The stack to consume plus the explosion parameters that carried picks for it.
     */
    private record Charge(ItemStack stack, float power, boolean fire, Level.ExplosionInteraction interaction) {
    }

    /**
     * A player in a client-side level counts as applicable without an inventory check. On the
     * server, players reach the last line like any other living entity and need a carried charge.
     */
    public static boolean applicable(Entity target) {
        if (target instanceof Creeper || target instanceof PrimedTnt || target instanceof MinecartTNT || target instanceof EndCrystal)
            return true;
        if (target instanceof AbstractContraptionEntity contraption) return tnt(contraption) != null;
        if (target instanceof Player && target.level().isClientSide()) return true;
        return target instanceof LivingEntity living && carried(living) != null;
    }

    public static boolean entity(Player p, Entity target) {
        // The cast means this must run on the server; a client level would throw
        // ClassCastException.
        ServerLevel level = (ServerLevel) target.level();
        switch (target) {
            case Creeper creeper -> {
                creeper.ignite();
                return true;
            }
            case PrimedTnt tnt -> {
                // A fuse of 1 makes the already primed TNT go off on its next tick instead of
                // waiting out its remaining fuse.
                tnt.setFuse(1);
                return true;
            }
            case MinecartTNT cart -> {
                cart.primeFuse();
                return true;
            }
            case EndCrystal crystal -> {
                // One point of player-attributed damage is enough, because end crystals explode
                // when hurt.
                crystal.hurt(level.damageSources().playerAttack(p), 1.0F);
                return true;
            }
            case AbstractContraptionEntity contraption -> {
                BlockPos local = tnt(contraption);
                if (local == null) return false;
                // The TNT block is replaced with air before the blast, so a later tnt() scan
                // cannot find the same block again. The explosion is placed at the block's world
                // position (partial tick 1.0) with power 4, which matches vanilla TNT.
                contraption.setBlock(local, new StructureTemplate.StructureBlockInfo(local, Blocks.AIR.defaultBlockState(), null));
                explode(level, p, contraption.toGlobalVector(Vec3.atCenterOf(local), 1.0F), 4.0F, false, Level.ExplosionInteraction.TNT);
                return true;
            }
            case LivingEntity living -> {
                Charge charge = carried(living);
                if (charge == null) return false;
                // carried returns the entity's own stack objects, so shrinking by one takes an
                // item out of the actual slot.
                charge.stack().shrink(1);
                // The blast is centred at half the bounding-box height; for a 1.8-tall player that
                // is 0.9 above the feet.
                explode(level, p, target.position().add(0, target.getBbHeight() * 0.5, 0),
                        charge.power(), charge.fire(), charge.interaction());
                return true;
            }
            default -> {
            }
        }
        return false;
    }

    /**
     * Beds count only in dimensions whose bedWorks flag is false, which is where vanilla beds
     * explode.
     */
    public static boolean explosive(Level level, BlockState state) {
        return state.getBlock() instanceof TntBlock
                || state.getBlock() instanceof BedBlock && !level.dimensionType().bedWorks();
    }

    public static boolean block(Player p, BlockPos pos) {
        ServerLevel level = (ServerLevel) p.level();
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof TntBlock) {
            // onCaughtFire with no direction primes the TNT as fire would. removeBlock then clears
            // the block so only the primed entity remains.
            state.onCaughtFire(level, pos, null, p);
            level.removeBlock(pos, false);
            return true;
        }
        if (!(state.getBlock() instanceof BedBlock) || level.dimensionType().bedWorks()) return false;
        Direction facing = state.getValue(BedBlock.FACING);
        // A bed's FACING points from foot to head, so a foot at (0,64,0) facing north resolves to
        // a head at (0,64,-1).
        BlockPos head = state.getValue(BedBlock.PART) == BedPart.HEAD ? pos : pos.relative(facing);
        level.removeBlock(head, false);
        BlockPos foot = head.relative(facing.getOpposite());
        // The foot is removed only if it is still the same bed block, so an unrelated neighbour is
        // left untouched.
        if (level.getBlockState(foot).is(state.getBlock())) level.removeBlock(foot, false);
        Vec3 center = head.getCenter();
        // Reproduces the vanilla bed explosion: power 5, fire on, BLOCK interaction, and the
        // bad-respawn-point damage source.
        level.explode(null, level.damageSources().badRespawnPointExplosion(center), null, center, 5.0F, true, Level.ExplosionInteraction.BLOCK);
        return true;
    }

    /**
     * Kills and damage are credited to the player p through the explosion damage source.
     */
    private static void explode(ServerLevel level, Player p, Vec3 at, float power, boolean fire, Level.ExplosionInteraction interaction) {
        level.explode(null, level.damageSources().explosion(null, p), null, at.x, at.y, at.z, power, fire, interaction);
    }

    /**
     * Returns the contraption-local position of the first TNT block in the block map's iteration
     * order. It returns null when there is no contraption or no TNT.
     */
    private static BlockPos tnt(AbstractContraptionEntity contraption) {
        Contraption c = contraption.getContraption();
        if (c == null) return null;
        for (Map.Entry<BlockPos, StructureTemplate.StructureBlockInfo> e : c.getBlocks().entrySet())
            if (e.getValue().state().getBlock() instanceof TntBlock)
                return e.getKey();
        return null;
    }

    /**
     * Maps the item tag norlatix:explosives/<name> to a blast power.
     */
    private record Tier(TagKey<Item> tag, float power) {
        Tier(String name, float power) {
            this(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("norlatix", "explosives/" + name)), power);
        }
    }

    /**
     * Ordered from strongest to weakest, so carried picks the most powerful tier present anywhere
     * on the entity.
     */
    private static final List<Tier> TIERS = List.of(
            new Tier("huge", 6.0F), new Tier("large", 4.0F),
            new Tier("medium", 3.0F), new Tier("small", 2.0F));

    /**
     * Collects the equipment slots and, for players, every inventory slot, then scans tier by tier
     * across all stacks. A match in a tier blasts without fire, using BLOCK interaction for end
     * crystals and TNT interaction otherwise. If no tier matches, a fire charge gives a power-1
     * fiery blast with MOB interaction. It returns null when nothing qualifies.
     */
    private static Charge carried(LivingEntity living) {
        ArrayList<ItemStack> stacks = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) stacks.add(living.getItemBySlot(slot));
        if (living instanceof Player player)
            for (int i = 0; i < player.getInventory().getContainerSize(); i++)
                stacks.add(player.getInventory().getItem(i));
        for (Tier tier : TIERS)
            for (ItemStack stack : stacks)
                if (!stack.isEmpty() && stack.is(tier.tag()))
                    return new Charge(stack, tier.power(), false,
                            stack.is(Items.END_CRYSTAL) ? Level.ExplosionInteraction.BLOCK : Level.ExplosionInteraction.TNT);
        for (ItemStack stack : stacks)
            if (stack.is(Items.FIRE_CHARGE))
                return new Charge(stack, 1.0F, true, Level.ExplosionInteraction.MOB);
        return null;
    }
}
