/*
 * Tracks each player's Humanity loss on the server as two parts: permanent loss that follows
 * fitted cyberware ("Chrome"), and temporary strain that implant uses, kills and launcher hits
 * raise and that decay and suppression doses lower. The full state is kept in a saved attachment
 * that is copied on death. A second attachment holds a rounded view that is synced to the client,
 * and sync refreshes it after each change. Every server tick rebuilds permanent loss toward
 * Chrome, decays strain, returns suppressed loss, sends threshold and episode packets, and
 * compares an in-memory Watch snapshot with live implant timers to charge new uses.
 */
package com.norlatix.humanity;

import com.norlatix.body.BodyPart;
import com.norlatix.body.CyberLimbs;
import com.norlatix.config.NorlatixConfig;
import com.norlatix.config.ImplantSettings;
import com.norlatix.cyberware.CyberwareCapacity;
import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.cyberware.CyberwareStats;
import com.norlatix.cyberware.Implant;
import com.norlatix.cyberware.ImplantCooldowns;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.cyberware.SandevistanState;
import com.norlatix.cyberware.ZetatechBerserk;
import com.norlatix.launcher.LauncherShots;
import com.norlatix.netrunning.Netrunning;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@EventBusSubscriber(modid = "norlatix")
public final class Humanity {
    public static final DeferredRegister<AttachmentType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "norlatix");
    /**
     * Saved with the codec and copied to the new player on death; a player without data starts
     * from HumanityState.EMPTY.
     */
    public static final Supplier<AttachmentType<HumanityState>> STATE = TYPES.register("humanity",
            () -> AttachmentType.builder(() -> HumanityState.EMPTY)
                    .serialize(HumanityState.CODEC).copyOnDeath().build());
    /**
     * Never saved, only streamed to the client; sync rebuilds it from STATE.
     */
    public static final Supplier<AttachmentType<HumanityState.View>> VIEW = TYPES.register("humanity_view",
            () -> AttachmentType.builder(() -> HumanityState.View.EMPTY)
                    .sync(HumanityState.View.STREAM_CODEC).build());

    /**
     * Reads the stored attachment through initialized(). Changes made on the result only persist
     * once they are written back with setData(STATE, ...).
     */
    public static HumanityState state(Player player) { return player.getData(STATE).initialized(); }
    public static HumanityState.View view(Player player) {
        // While Humanity is disabled, callers get EMPTY whatever the attachment holds.
        return NorlatixConfig.humanityEnabled() ? player.getData(VIEW) : HumanityState.View.EMPTY;
    }

    /** Current Chrome: the treated cost of every fitted part, plus the flat cost of every limb. */
    public static double chrome(Player player) {
        // Each fitted limb adds its configured humanity_loss_percent, looked up by item path and
        // defaulting to 5.0, so two default limbs add 10 before clamping.
        double limbs = 0.0;
        for (BodyPart part : CyberLimbs.PARTS)
            if (CyberLimbs.has(player, part))
                limbs += ImplantSettings.stat(
                        BuiltInRegistries.ITEM.getKey(CyberLimbs.item(part).getItem()).getPath(),
                        "humanity_loss_percent", 5.0);
        // Sums the permanent cost of used capacity, overflow times OVERFLOW_PER_CAPACITY, and the
        // limb total, then clamps the whole.
        return HumanityRules.clamp(HumanityRules.permanentFor(CyberwareCapacity.used(player))
                + CyberwareCapacity.overflow(player) * HumanityRules.OVERFLOW_PER_CAPACITY + limbs);
    }

    /**
     * Runs on the server only. It ignores zero or negative amounts, adds to temporary strain while
     * keeping permanent loss, and leaves the stage mask alone.
     */
    public static void strain(Player player, double amount) {
        if (player.level().isClientSide() || amount <= 0 || !NorlatixConfig.humanityEnabled()) return;
        HumanityState state = state(player);
        player.setData(STATE, state.with(state.permanent(), state.temporary() + amount));
        sync(player, true);
    }

    /**
     * Replaces strain outright, with no side or config check. The stage mask is then passed
     * through rearm against the new loss.
     */
    public static void setStrain(Player player, double value) {
        HumanityState state = state(player).with(state(player).permanent(), value);
        player.setData(STATE, state.stages(HumanityRules.rearm(state.stages(), state.loss())));
        sync(player, true);
    }

    public static void clear(Player player) {
        // Resets permanent loss to the current Chrome with no strain or suppression. Stages of -1
        // mark the state as fresh, so the next tick rebuilds the mask from reachedStages instead
        // of re-arming.
        HumanityState state = new HumanityState(chrome(player), 0, -1, Suppression.NONE).initialized();
        player.setData(STATE, state); sync(player, true);
    }

    /**
     * Charges strain from the capacity of the implant that was used, through useCost.
     */
    public static void used(Player player, int capacity) { strain(player, HumanityRules.useCost(capacity)); }

    public static void removed(Player player) {
        if (player.level().isClientSide() || !NorlatixConfig.humanityEnabled()) return;
        // Lowers strain by REMOVAL_RELIEF, then re-arms stages against the lower loss.
        HumanityState state = state(player).relieveStrain(HumanityRules.REMOVAL_RELIEF);
        player.setData(STATE, state.stages(HumanityRules.rearm(state.stages(), state.loss())));
        sync(player, true);
    }

    /** Baseline strain recovery, doubled while any tamed companion stands within eight blocks. */
    public static double strainDecayPerTick(Player player) {
        // Entities are first gathered from a box inflated by the radius, then kept only if they
        // are within the true sphere.
        double radius = HumanityRules.PET_RADIUS;
        // Any tame animal, tamed horse or ownable entity with an owner counts, whoever its owner
        // is.
        boolean animal = !player.level().getEntitiesOfClass(LivingEntity.class,
                        player.getBoundingBox().inflate(radius),
                        mob -> mob.isAlive() && mob.distanceToSqr(player) <= radius * radius
                                && ((mob instanceof TamableAnimal pet && pet.isTame())
                                || (mob instanceof AbstractHorse horse && horse.isTamed())
                                || (mob instanceof OwnableEntity owned && owned.getOwnerUUID() != null)))
                .isEmpty();
        // One qualifying companion is enough to double the rate; more do not add to it.
        return HumanityRules.strainDecayPerTick() * (animal ? 2 : 1);
    }

    public static void armHit(Player player) { strain(player, HumanityRules.ARM_HIT); }

    @SubscribeEvent
    public static void launcherHit(LivingDamageEvent.Post event) {
        // Damage must be positive, and the negated comparison also drops NaN. The direct entity
        // must be a launcher shot, fired by a server player at someone other than themselves.
        if (!(event.getNewDamage() > 0) || !LauncherShots.launcherShot(event.getSource().getDirectEntity())
                || !(event.getSource().getEntity() instanceof ServerPlayer attacker)
                || attacker == event.getEntity()) return;
        armHit(attacker);
    }

    /** Forces psychosis for at least the given number of ticks. */
    public static void forcePsychosis(ServerPlayer player, int ticks) {
        if (!NorlatixConfig.humanityEnabled()) return;
        // A new Watch is seeded from current implant state, so detectUses does not charge timers
        // that already run.
        Watch watch = WATCH.computeIfAbsent(player.getUUID(), id -> watch(player, new Watch()));
        // Taking the maximum means a shorter forced spell never cuts a longer one short.
        watch.psychosis = Math.max(watch.psychosis, ticks); sync(player, true);
    }

    public static boolean psychotic(Player player) {
        if (!NorlatixConfig.humanityEnabled()) return false;
        // Reads only the in-memory Watch, so it is false before the player's first tick and after
        // logout.
        Watch watch = WATCH.get(player.getUUID()); return watch != null && watch.psychosis > 0;
    }

    public static void quickhack(Player player, int ram) {
        // Capacity comes from a default cyberdeck stack, not from the deck the player has fitted.
        int capacity = CyberwareStats.get(CyberwareItems.CYBERDECK.toStack()).capacity();
        strain(player, HumanityRules.quickhackCost(capacity, ram));
    }

    /**
     * Result of a dose: the total loss removed, the protection ticks of the new suppression, and
     * whether earlier protection was still active.
     */
    public record Application(double removed, int protectionTicks, boolean redose) {}

    /** Applies one suppression dose; a real dose also ends any psychosis. */
    public static Application suppress(Player player, Suppression.Grade grade) {
        if (!NorlatixConfig.humanityEnabled()) return new Application(0, 0, false);
        // Only a real grade on the server clears psychosis, the pending episode countdown and
        // netrunning cyberpsychosis. A null or NONE grade still goes through dose below.
        if (grade != null && grade != Suppression.Grade.NONE && !player.level().isClientSide()) {
            Watch watch = WATCH.get(player.getUUID());
            boolean calmed = watch != null && watch.psychosis > 0;
            if (watch != null) { watch.psychosis = 0; watch.episodeIn = 0; }
            Netrunning.clearCyberpsychosis(player);
            // CLEAR is sent only if psychosis was active, so the client is not told to end an
            // episode it never started.
            if (calmed && player instanceof ServerPlayer server)
                HumanityPackets.send(server, new HumanityPackets.Episode(HumanityPackets.Episode.CLEAR, 0, 0, false));
        }
        HumanityState state = state(player);
        // Read before the dose replaces the suppression, so it reports protection that came from
        // an earlier dose.
        boolean redose = state.suppression().protecting();
        Suppression.Dose dose = state.suppression().dose(state.permanent(), state.temporary(), grade);
        // The dose splits its removal between permanent loss and strain, and the stage mask is
        // kept and then re-armed.
        HumanityState next = new HumanityState(state.permanent() - dose.permanent(), state.temporary() - dose.temporary(),
                state.stages(), dose.next());
        player.setData(STATE, next.stages(HumanityRules.rearm(next.stages(), next.loss())));
        sync(player, true);
        return new Application(dose.total(), dose.next().protectionTicks(), redose);
    }

    @SubscribeEvent public static void tick(PlayerTickEvent.Post event) {
        // Handles only server players; the client keeps just the synced view.
        if (event.getEntity() instanceof ServerPlayer player) tick(player);
    }

    public static void tick(ServerPlayer player) {
        // While disabled, the Watch is still reseeded and timers cleared, so turning Humanity back
        // on charges nothing for what changed meanwhile. The view is set to EMPTY only when it
        // differs.
        if (!NorlatixConfig.humanityEnabled()) {
            Watch watch = WATCH.computeIfAbsent(player.getUUID(), id -> new Watch());
            watch(player, watch); watch.episodeIn = 0; watch.psychosis = 0;
            if (!player.getData(VIEW).equals(HumanityState.View.EMPTY)) player.setData(VIEW, HumanityState.View.EMPTY);
            return;
        }
        Watch watch = WATCH.computeIfAbsent(player.getUUID(), id -> watch(player, new Watch()));
        // Runs before state is read, because charged uses write STATE through strain and must be
        // included in this tick.
        detectUses(player, watch);
        // Read from the raw attachment before initialized(), so a cleared or new state with stages
        // below zero is recognised.
        boolean fresh = player.getData(STATE).stages() < 0;
        HumanityState state = state(player);
        double permanent = state.permanent(), temporary = state.temporary();
        Suppression suppression = state.suppression();
        // permanent loss follows Chrome: it rises at once and drains back slowly
        double chrome = chrome(player),
                burden = permanent + suppression.storedPermanent();
        if (burden < chrome) permanent += chrome - burden;
        else if (burden > chrome) {
            // Draining is capped at PERMANENT_DECAY_PER_TICK and taken from the suppression store
            // first. Only the remainder leaves permanent: with Chrome 20 and burden 25, min(rate,
            // 5) is drained, and what the store does not cover comes off permanent.
            Suppression.Decayed drained = suppression.decayPermanent(
                    Math.min(HumanityRules.PERMANENT_DECAY_PER_TICK, burden - chrome));
            suppression = drained.next();
            permanent -= Math.min(HumanityRules.PERMANENT_DECAY_PER_TICK, burden - chrome) - drained.amount();
        }
        // The companion search runs only while there is strain or stored strain to recover.
        double decay = temporary > 0 || suppression.storedTemporary() > 0
                ? strainDecayPerTick(player) : HumanityRules.strainDecayPerTick();
        Suppression.Decayed recovered = suppression.decayTemporary(decay); suppression = recovered.next();
        // Strain uses the same split as permanent loss: the decay the store absorbs is not taken
        // from temporary.
        temporary -= decay - recovered.amount();
        // Captured before suppression.tick so that protection ending during this tick can be
        // detected.
        boolean wasProtected = suppression.protecting();
        // held suppression hands its stored loss back, limited by the free Humanity
        Suppression.Returned returned = suppression.tick(
                HumanityRules.MAX - HumanityRules.clamp(permanent) - HumanityRules.clamp(temporary));
        suppression = returned.next();
        permanent += returned.permanent(); temporary += returned.temporary();
        // Tells the client that protection expired while stored loss is still held and returning.
        if (wasProtected && !suppression.protecting() && suppression.holding())
            HumanityPackets.send(player, new HumanityPackets.Notice(HumanityPackets.Notice.EXPIRED, suppression.stored()));
        HumanityState next = new HumanityState(permanent, temporary, state.stages(), suppression);
        // The forced psychosis countdown runs down one tick per server tick.
        if (watch.psychosis > 0) { watch.psychosis--; }
        // forced psychosis acts as full loss
        double behaviorLoss = watch.psychosis > 0 ? HumanityRules.MAX : next.loss();
        // stages only re-arm while no suppression is holding
        int stages = fresh ? HumanityRules.reachedStages(behaviorLoss)
                : (suppression.holding() ? next.stages() : HumanityRules.rearm(next.stages(), behaviorLoss));
        // A result of zero or more is the index of a newly crossed stage; a negative result means
        // no crossing.
        int crossed = HumanityRules.crossed(stages, behaviorLoss);
        if (crossed >= 0) {
            // mark every reached stage as fired
            stages |= HumanityRules.reachedStages(behaviorLoss);
            // The mask is updated even for dead players and spectators; only the packet is
            // skipped.
            if (player.isAlive() && !player.isSpectator())
                HumanityPackets.send(player, new HumanityPackets.Episode(
                        HumanityPackets.Episode.THRESHOLD, crossed, HumanityRules.intensity(behaviorLoss), false));
        }
        player.setData(STATE, next.stages(stages));
        episodes(player, watch, behaviorLoss);
        // Syncs at once on a crossing, otherwise every ten ticks to limit attachment updates.
        sync(player, crossed >= 0 || player.tickCount % 10 == 0);
    }

    private static void episodes(ServerPlayer player, Watch watch, double loss) {
        int interval = HumanityRules.episodeInterval(loss);
        // An interval of 0 means no episodes at this loss, and it also resets the countdown, as
        // death or spectator mode do.
        if (interval == 0 || !player.isAlive() || player.isSpectator()) { watch.episodeIn = 0; return; }
        if (watch.episodeIn <= 0) watch.episodeIn = interval;
        // A countdown above a smaller new interval is cut down to it: 300 left with interval 100
        // becomes 100.
        watch.episodeIn = Math.min(watch.episodeIn, interval);
        // The episode fires on the tick the countdown reaches zero.
        if (--watch.episodeIn > 0) return;
        // The chance of a berserk episode is rolled per episode from the current loss.
        boolean berserk = player.getRandom().nextDouble() < HumanityRules.berserkChance(loss);
        HumanityPackets.send(player, new HumanityPackets.Episode(
                HumanityPackets.Episode.EPISODE, -1, HumanityRules.intensity(loss), berserk));
        watch.episodeIn = interval;
    }

    // Per-player snapshot of implant states and cooldown timers, compared each tick to detect new uses.
    private static final class Watch { boolean sandevistan; boolean berserk; final Map<ResourceLocation, Integer> timers = new HashMap<>(); int episodeIn; int psychosis; }
    /**
     * Server memory keyed by player UUID, never saved. Entries are created lazily on tick or
     * forced psychosis and removed on logout.
     */
    private static final Map<UUID, Watch> WATCH = new HashMap<>();

    /**
     * Replaces the whole snapshot with the current Sandevistan and berserk activity and the
     * remaining ticks of every cooldown.
     */
    private static Watch watch(ServerPlayer player, Watch watch) {
        watch.sandevistan = player.getData(PlayerData.SANDEVISTAN_STATE).activeTicks() > 0;
        watch.berserk = ZetatechBerserk.active(player);
        watch.timers.clear(); ImplantCooldowns.forEachRemaining(player, watch.timers::put);
        return watch;
    }

    // Timers whose restart is not charged as a use by the timer check.
    private static final Set<ResourceLocation> NOT_USES = Set.of(
            ImplantCooldowns.LAUNCHER, ImplantCooldowns.MONOWIRE, ImplantCooldowns.MANTIS,
            ImplantCooldowns.GORILLA, ImplantCooldowns.QUANTUM_TUNER, ImplantCooldowns.SANDEVISTAN,
            ZetatechBerserk.TIMER);

    private static void detectUses(ServerPlayer player, Watch watch) {
        boolean sandevistan = player.getData(PlayerData.SANDEVISTAN_STATE).activeTicks() > 0;
        // Charges only the change from inactive to active, not each tick the effect stays on.
        if (sandevistan && !watch.sandevistan) used(player, CyberwareStats.get(CyberwareItems.SANDEVISTAN.toStack()).capacity());
        boolean berserk = ZetatechBerserk.active(player);
        if (berserk && !watch.berserk) used(player, CyberwareStats.get(Implant.ZETATECH_BERSERK.stack()).capacity());
        // Copied before watch() refreshes the map, so old and new remaining ticks can be compared.
        Map<ResourceLocation, Integer> before = Map.copyOf(watch.timers);
        watch(player, watch);
        watch.timers.forEach((id, ticks) -> {
            Integer old = before.get(id);
            // A timer counts as a new use only if it existed before and its remaining ticks grew,
            // for example from 3 to 200. Timers appearing for the first time are not charged.
            if (old != null && ticks > old && !NOT_USES.contains(id)) used(player, timerCapacity(id));
        });
    }

    private static int timerCapacity(ResourceLocation id) {
        // The overclock timer charges the cyberdeck's capacity. Every other timer charges the item
        // registered under the same id.
        Item item = id.getPath().equals("cyberdeck_overclock")
                ? CyberwareItems.CYBERDECK.get()
                : BuiltInRegistries.ITEM.get(id);
        return CyberwareStats.get(item.getDefaultInstance()).capacity();
    }

    /**
     * LOWEST priority runs after other handlers, so a death they cancelled is skipped.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void died(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (event.isCanceled() || victim.level().isClientSide() || victim instanceof ArmorStand) return;
        // Blame goes to the living attacker, or failing that to the kill credit.
        LivingEntity lastHit = event.getSource().getEntity() instanceof LivingEntity attacker ? attacker : victim.getKillCredit();
        ServerPlayer slayer = lastHit instanceof ServerPlayer candidate && candidate != victim && !candidate.isSpectator() ? candidate : null;
        // The early return keeps owned pets from also being charged as creature kills. An owner
        // who kills their own pet pays only OWN_PET_KILLED.
        if (victim instanceof OwnableEntity pet && pet.getOwnerUUID() != null) {
            ServerPlayer owner = player(victim.level(), pet.getOwnerUUID());
            if (slayer != null && slayer == owner) { strain(owner, HumanityRules.OWN_PET_KILLED); return; }
            if (owner != null) strain(owner, HumanityRules.OWN_PET_DIED);
            if (slayer != null) strain(slayer, 1.0);
            return;
        }
        if (slayer == null) return;
        // Players and villagers count as persons; all other victims count as creatures.
        strain(slayer, victim instanceof Player || victim instanceof AbstractVillager
                ? HumanityRules.KILL_PERSON : HumanityRules.KILL_CREATURE);
    }

    private static ServerPlayer player(Level level, UUID id) {
        // Looks in the server player list first, then in each level; returns null on a client
        // level.
        if (!(level instanceof ServerLevel server)) return null;
        ServerPlayer player = server.getServer().getPlayerList().getPlayer(id);
        if (player != null) return player;
        for (ServerLevel candidate : server.getServer().getAllLevels()) {
            if (candidate.getPlayerByUUID(id) instanceof ServerPlayer found) return found;
        }
        return null;
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        WATCH.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent public static void respawned(PlayerEvent.Clone event) {
        // Runs only for server-side clones after death and only while enabled, so dimension
        // changes keep their state.
        if (!event.isWasDeath() || event.getEntity().level().isClientSide() || !NorlatixConfig.humanityEnabled()) return;
        Player player = event.getEntity();
        HumanityState state = state(player);
        Watch watch = WATCH.get(player.getUUID());
        if (watch != null) watch.psychosis = 0;
        // death clears strain and any held strain; held permanent loss stays held
        Suppression suppression = state.suppression().decayTemporary(Double.MAX_VALUE).next();
        // Strain is zero here, so stages are re-armed against permanent loss alone.
        player.setData(STATE, new HumanityState(state.permanent(), 0, HumanityRules.rearm(
                state.stages(), state.permanent()), suppression));
        sync(player, true);
    }

    private static void sync(Player player, boolean due) {
        if (!due) return;
        HumanityState state = state(player);
        Suppression suppression = state.suppression();
        // During psychosis the displayed strain fills all Humanity left above permanent loss.
        double temporary = psychotic(player) ? HumanityRules.MAX - HumanityRules.clamp(state.permanent())
                : state.temporary();
        // The third field caps the displayed Chrome share at permanent loss. Protection is rounded
        // up to whole seconds in ticks, so 21 ticks show as 40 and 0 stays 0.
        HumanityState.View view = new HumanityState.View((float) state.permanent(), (float) temporary,
                (float) Math.min(chrome(player), state.permanent()),
                (float) suppression.stored(), (suppression.protectionTicks() + 19) / 20 * 20,
                suppression.returning());
        // Writes only on change, so unchanged views are not resent.
        if (!view.equals(player.getData(VIEW))) player.setData(VIEW, view);
    }
}
