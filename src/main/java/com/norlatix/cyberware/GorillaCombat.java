/*
 * Runs gorilla-arm melee on the server: deploying and retracting the arms, per-arm cooldowns,
 * charged strikes, punches, shockwaves and forcing doors open. Deployment and strike timing live
 * in a GorillaState player attachment, and charge progress lives in a weak map keyed by player. A
 * charge counter starts in charge and rises each tick in tick. release turns it into a normal
 * punch or a smash. Each punch resolves its target with a ray or a client-picked entity id and
 * then hurts it. While the damage call runs, a thread-local Punch record marks the hit, so the
 * damage handler can apply bleeding only to that strike.
 */
package com.norlatix.cyberware;

import com.norlatix.config.ImplantSettings;
import com.norlatix.humanity.Humanity;
import com.norlatix.mixin.TrapDoorAccessor;
import com.norlatix.monowire.MonowireCombat;
import com.norlatix.monowire.MonowireImplant;
import com.norlatix.netrunning.Netrunning;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "norlatix")
public final class GorillaCombat {

    /**
     * Default for the attack_damage_bonus setting, used as the strike modifier in vanillaAttack
     * and passed to bareAttribute in punch.
     */
    public static final double DAMAGE_BONUS = 7.0;
    /**
     * Default for the recharge setting. A normal punch waits ceil(20 / attack speed * setting / 5)
     * ticks, for example ceil(20 / 4 * 5 / 5) = 5 ticks at attack speed 4.
     */
    public static final int BASE_RECHARGE = 5;
    /**
     * release treats a charge as full once its counter, started at 0 and raised once per tick, has
     * reached this value.
     */
    public static final int CHARGE_TICKS = 10;
    public static final int SMASH_RECHARGE = 20;
    public static final double SHOCKWAVE_RADIUS = 3.0;
    /**
     * Caps the smash reach: a smash uses the smaller of this and the player's entity interaction
     * range.
     */
    public static final double SMASH_REACH = 3.0;
    /**
     * A client-picked entity is accepted if its bounding box lies within reach plus this margin of
     * the eye.
     */
    public static final double PICK_TOLERANCE = 1.0;

    private static final ArmHardware.Cooldowns COOLDOWNS = new ArmHardware.Cooldowns();
    /**
     * Two counters per player, indexed by HumanoidArm ordinal: -1 means the arm is not charging,
     * and 0 or more counts ticks charged.
     */
    private static final Map<Player, int[]> CHARGES = new WeakHashMap<>();
    private record Punch(Player player, Entity target, boolean smash) {}
    /**
     * Set only while a gorilla strike's damage call runs, and restored to the previous value
     * afterwards, so nested strikes keep the outer one.
     */
    private static final ThreadLocal<Punch> PUNCH = new ThreadLocal<>();
    /**
     * True only while doorAllowed posts its own right-click event, so rightClickDoor can ignore
     * that event.
     */
    private static final ThreadLocal<Boolean> DOOR_CHECK = ThreadLocal.withInitial(() -> false);

    public static GorillaState state(Player p) {
        return p.getData(PlayerData.GORILLA_STATE);
    }

    /**
     * Writes only when the value differs, so unchanged ticks leave the attachment untouched.
     */
    private static void state(Player p, GorillaState s) {
        if (!s.equals(state(p))) {
            p.setData(PlayerData.GORILLA_STATE, s);
        }
    }

    /**
     * Requires a live, non-spectator player, the value-4 bit of Netrunning.flags clear, gorilla
     * arms in that arm and the arm active.
     */
    public static boolean functional(Player p, HumanoidArm side) {
        return p.isAlive() && !p.isSpectator()
                && (Netrunning.flags(p) & 4) == 0
                && ArmImplants.has(p, side, s -> s.is(CyberwareItems.GORILLA_ARMS))
                && ArmImplants.active(p, side);
    }

    /**
     * A stored deployed bit counts only while the arm is still functional.
     */
    public static boolean deployed(Player p, HumanoidArm side) {
        return functional(p, side) && state(p).deployed(side);
    }

    public static boolean deployed(Player p) {
        return deployed(p, HumanoidArm.LEFT) || deployed(p, HumanoidArm.RIGHT);
    }

    /**
     * True when the opposite arm's monowire is deployed and MonowireCombat.otherHandFree reports
     * this side free for it.
     */
    public static boolean grippingWire(Player p, HumanoidArm side) {
        return MonowireImplant.deployed(p, side.getOpposite())
                && MonowireCombat.otherHandFree(p, side.getOpposite());
    }

    /**
     * Client calls do nothing. Only functional arms get their bit in the mask, so with no working
     * arm the item in use is not stopped.
     */
    public static void deploy(Player p) {
        if (p.level().isClientSide()) return;
        int mask = 0;
        for (HumanoidArm side : HumanoidArm.values()) {
            if (functional(p, side)) mask |= GorillaState.bit(side);
        }
        // Deploying either arm stops any item in use.
        if (mask != 0) p.stopUsingItem();
        state(p, state(p).deploy(mask));
    }

    /**
     * Resets the state to NONE and drops charge counters, but cooldowns keep running.
     */
    public static void retract(Player p) {
        state(p, GorillaState.NONE);
        CHARGES.remove(p);
    }

    public static int cooldown(Player p, HumanoidArm side) {
        return COOLDOWNS.get(p, side);
    }

    public static int cooldown(Player p) {
        return COOLDOWNS.max(p);
    }

    public static void reduceCooldown(Player p, int ticks) {
        COOLDOWNS.reduce(p, ticks);
    }

    /**
     * Nonzero while this arm's state tick counter runs, which punch sets to at most 4 or 7 ticks.
     * charge and punch both refuse while it is nonzero.
     */
    public static int blocking(Player p, HumanoidArm side) {
        return deployed(p, side) ? state(p).ticks(side) : 0;
    }

    public static boolean charging(Player p, HumanoidArm side) {
        int[] c = CHARGES.get(p);
        return c != null && c[side.ordinal()] >= 0;
    }

    /**
     * Returns true only when a new charge starts. Any cooldown, ongoing strike, block by the other
     * arm's hardware, gripped wire or item in use refuses it.
     */
    public static boolean charge(Player p, HumanoidArm side) {
        if (p.level().isClientSide() || !deployed(p, side) || charging(p, side)
                || cooldown(p, side) > 0
                || blocking(p, side) > 0
                || ArmHardware.blocking(p, side.getOpposite()) > 0
                || grippingWire(p, side) || p.isUsingItem()) return false;
        // The first charge creates both counters at -1, then starts this arm at 0.
        CHARGES.computeIfAbsent(p, k -> new int[] {-1, -1})[side.ordinal()] = 0;
        state(p, state(p).charge(side, true));
        return true;
    }

    /**
     * full must be read before cancel resets the counter to -1. cancel must also run first,
     * because punch refuses while charging. For example, 10 ticks charged gives a smash and 9
     * gives a normal punch.
     */
    public static void release(Player p, HumanoidArm side, int picked) {
        if (p.level().isClientSide()) return;
        int[] c = CHARGES.get(p);
        boolean full = c != null && c[side.ordinal()] >= CHARGE_TICKS;
        cancel(p, side);
        punch(p, side, full, picked);
    }

    public static void cancel(Player p, HumanoidArm side) {
        int[] c = CHARGES.get(p);
        // Does nothing when the arm is not charging, so repeated cancels are harmless.
        if (c == null || c[side.ordinal()] < 0) return;
        c[side.ordinal()] = -1;
        state(p, state(p).charge(side, false));
    }

    public static void interrupt(Player p, HumanoidArm side) {
        // Only changes the state while a strike counter is running.
        if (state(p).ticks(side) > 0) state(p, state(p).interrupt(side));
    }

    /**
     * Runs a vanilla attack with the gorilla-arm strike bonus in place of any other,
     * when the main hand is empty and carries working gorilla arms.
     */
    public static void vanillaAttack(Player p, Entity target, Runnable original) {
        // The arms only need to be functional, not deployed. Any held item, a broken main arm or a
        // gripped wire leaves the attack unchanged.
        if (!p.getMainHandItem().isEmpty() || !functional(p, p.getMainArm())
                || grippingWire(p, p.getMainArm())) {
            original.run();
            return;
        }
        AttributeInstance attribute = p.getAttribute(Attributes.ATTACK_DAMAGE);
        // Saved so the finally block can put it back after the temporary bonus.
        AttributeModifier existing = attribute.getModifier(ArmHardware.STRIKE_BONUS);
        Punch before = PUNCH.get();
        attribute.removeModifier(ArmHardware.STRIKE_BONUS);
        attribute.addTransientModifier(new AttributeModifier(ArmHardware.STRIKE_BONUS,
                ImplantSettings.stat("gorilla_arms", "attack_damage_bonus", DAMAGE_BONUS),
                AttributeModifier.Operation.ADD_VALUE));
        // Marked as a non-smash, so damaged rolls the bleed chance for this hit.
        PUNCH.set(new Punch(p, target, false));
        try {
            original.run();
        } finally {
            PUNCH.set(before);
            attribute.removeModifier(ArmHardware.STRIKE_BONUS);
            // Put back the strike bonus that was there before.
            if (existing != null) attribute.addTransientModifier(existing);
        }
    }

    /**
     * Always a normal strike; smashes come only through release.
     */
    public static boolean punch(Player p, HumanoidArm side, int picked) {
        return punch(p, side, false, picked);
    }

    /**
     * Resolves the entity id sent by the client and checks it. It returns null for a missing
     * entity, the player itself, an unpickable entity, a spectator, or a box at or beyond (reach +
     * 1)² from the eye, which is 16 at reach 3. On null, punch falls back to a ray search.
     */
    private static EntityHitResult picked(Player p, int id, double reach) {
        Entity hit = p.level().getEntity(id);
        return hit == null || hit == p || !hit.isPickable() || hit.isSpectator()
                || hit.getBoundingBox().distanceToSqr(p.getEyePosition())
                        >= Mth.square(reach + PICK_TOLERANCE)
                ? null : new EntityHitResult(hit, hit.getBoundingBox().getCenter());
    }

    private static boolean punch(Player p, HumanoidArm side, boolean smash, int picked) {
        // A smash skips the check on the other arm's blocking, so a charged strike can land while
        // the opposite hardware blocks.
        if (p.level().isClientSide() || !deployed(p, side) || cooldown(p, side) > 0
                || blocking(p, side) > 0 || charging(p, side)
                || !smash && ArmHardware.blocking(p, side.getOpposite()) > 0
                || grippingWire(p, side) || p.isUsingItem()) return false;

        // A smash takes its recharge from the configured charged cooldown through meleeInterval. A
        // normal punch scales with attack speed, with a speed floor of 0.01 against dividing by
        // zero and a result of at least 1 tick.
        int recharge = smash
                ? ImplantEffects.meleeInterval(p, ImplantSettings.ticks(
                        "gorilla_arms", "charged_cooldown_seconds", SMASH_RECHARGE))
                : Math.max(1, (int) Math.ceil(20.0
                        / Math.max(0.01, ArmHardware.bareAttribute(p, Attributes.ATTACK_SPEED, 0))
                        * ImplantSettings.cooldown("gorilla_arms", BASE_RECHARGE)
                        / 5.0));
        // The cooldown is set before any target is found, so a miss still costs the full recharge.
        COOLDOWNS.set(p, side, recharge);
        if (!smash) ArmHardware.interrupt(p, side.getOpposite());
        // The strike counter is capped by the recharge, so a recharge of 3 ticks gives a normal
        // punch 3 strike ticks rather than 4.
        state(p, state(p).punch(side, Math.min(smash ? 7 : 4, recharge), smash));
        p.swing(ArmImplants.hand(p, side), true);

        double reach = smash
                ? Math.min(SMASH_REACH, p.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE))
                : p.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
        Vec3 eye = p.getEyePosition();
        Vec3 ray = p.getLookAngle().scale(reach);
        Vec3 end = eye.add(ray);
        BlockHitResult block = p.level().clip(new ClipContext(
                eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        // Limits the entity search to the distance of the first solid block, so the ray search
        // cannot punch through walls. On a miss the full reach² applies.
        double r2 = block.getType() == HitResult.Type.MISS
                ? reach * reach : eye.distanceToSqr(block.getLocation());
        EntityHitResult target = picked(p, picked, reach);
        if (target == null) {
            target = ProjectileUtil.getEntityHitResult(p, eye, end,
                    p.getBoundingBox().expandTowards(ray).inflate(1),
                    e -> e.isPickable() && !e.isSpectator(), r2);
        }

        float damage = (float) ArmHardware.bareAttribute(p, Attributes.ATTACK_DAMAGE,
                ImplantSettings.stat("gorilla_arms", "attack_damage_bonus", DAMAGE_BONUS));
        // A smash doubles damage by default, forces a permitted door open and sends a shockwave of
        // half the damage. For example, 8 becomes 16 and the shockwave deals 8.
        if (smash) {
            damage *= ImplantSettings.fstat("gorilla_arms",
                    "charged_damage_multiplier", 2.0);
            if (block.getType() == HitResult.Type.BLOCK && doorAllowed(p, side, block)) {
                forceDoor(null, p.level(), block.getBlockPos(), true);
            }
            // The shockwave centres on the struck entity or, failing that, on the block hit point,
            // and leaves out the struck entity so it is not hit twice.
            if (target != null || block.getType() != HitResult.Type.MISS) {
                shockwave(p, target != null ? target.getLocation() : block.getLocation(),
                        target == null ? null : target.getEntity(), damage * 0.5F);
            }
        }
        // A swing that hits nothing still returns true, because cooldown and animation have
        // already been applied.
        if (target == null) return true;

        Entity victim = target.getEntity();
        // Tests whether the player is falling, and CommonHooks.fireCriticalHit receives this with
        // a 1.5 multiplier when true and 1.0 otherwise. Listeners may change the result.
        boolean falling = p.fallDistance > 0
                && !p.onGround() && !p.onClimbable() && !p.isInWater()
                && !p.isPassenger() && !p.isSprinting() && !p.hasEffect(MobEffects.BLINDNESS);
        try (ImplantCriticals.Scope scope = ImplantCriticals.hit(
                p, victim, ImplantCriticals.Weapon.FIST)) {
            CriticalHitEvent crit = CommonHooks.fireCriticalHit(
                    p, victim, falling, falling ? 1.5F : 1.0F);
            if (crit.isCriticalHit()) damage *= crit.getDamageMultiplier();
            Punch before = PUNCH.get();
            PUNCH.set(new Punch(p, victim, smash));
            try {
                // Clears hurt-immunity frames so quick successive punches are not absorbed.
                if (victim instanceof LivingEntity living) living.invulnerableTime = 0;
                // Follow-up effects run only when hurt reports the damage was applied.
                if (victim.hurt(p.damageSources().playerAttack(p), damage)) {
                    if (victim instanceof LivingEntity) Humanity.armHit(p);
                    p.setLastHurtMob(victim);
                    p.causeFoodExhaustion(ImplantEffects.attackExhaustion(p, 0.1F));
                    if (crit.isCriticalHit()) p.crit(victim);
                    // Knockback is the attribute plus 1 when sprinting plus 3 for a smash, then
                    // halved. For example, a sprinting smash with no attribute gives 4, so
                    // knockback(2.0) along the player's yaw.
                    double knockback = ArmHardware.bareAttribute(p, Attributes.ATTACK_KNOCKBACK, 0)
                            + (p.isSprinting() ? 1 : 0) + (smash ? 3 : 0);
                    if (victim instanceof LivingEntity living && knockback > 0) {
                        living.knockback(knockback * 0.5,
                                Math.sin(Math.toRadians(p.getYRot())),
                                -Math.cos(Math.toRadians(p.getYRot())));
                    }
                    // A living victim that died from a smash is flung along the look direction and
                    // lifted by 0.6.
                    if (smash && victim instanceof LivingEntity living && !living.isAlive()) {
                        living.setDeltaMovement(p.getLookAngle().scale(1.6).add(0, 0.6, 0));
                    }
                }
            } finally {
                PUNCH.set(before);
            }
        }
        return true;
    }

    private static boolean needsSignal(BlockState state) {
        // True only for doors and trapdoors whose block set type cannot be opened by hand.
        return state.getBlock() instanceof DoorBlock door
                ? !door.type().canOpenByHand()
                : state.getBlock() instanceof TrapDoorBlock trapdoor
                        && !((TrapDoorAccessor) trapdoor).chrome$type().canOpenByHand();
    }

    public static boolean checkingDoor() {
        return DOOR_CHECK.get();
    }

    private static boolean doorAllowed(Player p, HumanoidArm side, BlockHitResult block) {
        Block door = p.level().getBlockState(block.getBlockPos()).getBlock();
        // Accepts any door or trapdoor the player may interact with, not only ones that need a
        // signal.
        if ((!(door instanceof DoorBlock) && !(door instanceof TrapDoorBlock))
                || !p.level().mayInteract(p, block.getBlockPos())) return false;
        DOOR_CHECK.set(true);
        try {
            // Posts a right-click event so other handlers can cancel the forced opening. remove in
            // finally puts the flag back to its false initial value.
            return !CommonHooks.onRightClickBlock(p, ArmImplants.hand(p, side),
                    block.getBlockPos(), block).isCanceled();
        } finally {
            DOOR_CHECK.remove();
        }
    }

    private static void forceDoor(Player p, Level level, BlockPos pos, boolean open) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof DoorBlock door) {
            door.setOpen(p, level, state, pos, open);
        } else if (state.getBlock() instanceof TrapDoorBlock trapdoor
                && state.getValue(TrapDoorBlock.OPEN) != open) {
            ((TrapDoorAccessor) trapdoor).chrome$toggle(state, level, pos, p);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void rightClickDoor(PlayerInteractEvent.RightClickBlock event) {
        // Skips the event that doorAllowed posts itself.
        if (checkingDoor()) return;
        Player p = event.getEntity();
        Level level = event.getLevel();
        BlockState state = level.getBlockState(event.getPos());
        HumanoidArm side = event.getHand() == InteractionHand.MAIN_HAND
                ? p.getMainArm() : p.getMainArm().getOpposite();
        // Needs a functional arm on the clicking hand, not a deployed one. Sneaking with an item
        // leaves the click to normal handling.
        if (!functional(p, side) || !needsSignal(state)
                || p.isSecondaryUseActive() && !event.getItemStack().isEmpty()) return;
        // Gorilla arms open doors that otherwise need a signal.
        forceDoor(p, level, event.getPos(), !state.getValue(BlockStateProperties.OPEN));
        // Cancelling with a success result stops the normal block interaction from running on top
        // of the toggle.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
    }

    /**
     * Runs only on a server level. It damages living entities that are alive, not the struck
     * entity, hostile to the player per EnemyKills and inside a sphere of the configured radius.
     * The box query only narrows the search before the exact squared-distance check.
     */
    private static void shockwave(Player p, Vec3 centre, Entity struck, float damage) {
        if (!(p.level() instanceof ServerLevel level)) return;
        double radius = ImplantSettings.stat("gorilla_arms", "shockwave_radius", SHOCKWAVE_RADIUS);
        level.sendParticles(ParticleTypes.EXPLOSION, centre.x, centre.y, centre.z,
                1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.CRIT, centre.x, centre.y, centre.z,
                24, radius * 0.3, 0.2, radius * 0.3, 0.4);
        level.playSound(null, centre.x, centre.y, centre.z, SoundEvents.MACE_SMASH_GROUND_HEAVY,
                SoundSource.PLAYERS, 1.0F, 0.8F);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(centre, centre).inflate(radius), e ->
                e != struck && e.isAlive() && EnemyKills.hostile(p, e)
                        && e.distanceToSqr(centre) <= radius * radius)) {
            e.invulnerableTime = 0;
            // Entities that took no damage get no bleeding, knockback or slowness.
            if (!e.hurt(p.damageSources().playerAttack(p), damage)) continue;
            Humanity.armHit(p);
            GorillaBleeding.apply(e, p);
            Vec3 away = e.position().subtract(centre).multiply(1, 0, 1);
            // An entity at the centre has no horizontal offset, so the look direction replaces it
            // before normalizing.
            if (away.lengthSqr() < 1.0E-4) away = p.getLookAngle().multiply(1, 0, 1);
            away = away.normalize();
            // The direction is negated because LivingEntity.knockback pushes away from the given
            // vector.
            e.knockback(1.2, -away.x, -away.z);
            // Slowness for 20 ticks at amplifier 3.
            e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 3));
        }
    }

    @SubscribeEvent
    public static void damaged(LivingDamageEvent.Post event) {
        Punch punch = PUNCH.get();
        // Acts only on the current punch's target, for positive melee damage dealt directly by the
        // puncher.
        if (punch == null || event.getEntity() != punch.target
                || event.getNewDamage() <= 0
                || event.getSource().getDirectEntity() != punch.player
                || !ImplantEffects.melee(event.getSource())) return;
        // Smashes always cause bleeding. Other punches, including those from vanillaAttack, bleed
        // with the configured chance, 0.2 by default.
        if (punch.smash || punch.player.getRandom().nextFloat()
                < ImplantSettings.fstat("gorilla_arms", "bleed_chance", 0.2)) {
            GorillaBleeding.apply(event.getEntity(), punch.player);
        }
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        Player p = event.getEntity();
        if (p.level().isClientSide()) return;
        COOLDOWNS.tick(p);
        int[] charges = CHARGES.get(p);
        if (charges != null) {
            for (HumanoidArm side : HumanoidArm.values()) {
                if (charges[side.ordinal()] < 0) continue;
                // A charge keeps counting only while the arm stays deployed, no wire is gripped
                // and no item is in use. Otherwise it is cancelled.
                if (deployed(p, side) && !grippingWire(p, side) && !p.isUsingItem()) {
                    charges[side.ordinal()]++;
                } else {
                    cancel(p, side);
                }
            }
        }

        // Players with no stored gorilla state skip the state update.
        if (!p.hasData(PlayerData.GORILLA_STATE)) return;
        GorillaState s = state(p).tick();
        int mask = s.deployed();
        for (HumanoidArm side : HumanoidArm.values()) {
            // Clears deploy bits for arms that stopped working, so losing or disabling an implant
            // retracts that arm.
            if (!functional(p, side)) mask &= ~GorillaState.bit(side);
        }
        state(p, s.deploy(mask));
    }
}
