/*
 * Runs the server side of the cyberdeck. A cast is checked, paid for in RAM (or in health while
 * overclocked) and queued by enqueue. Each player tick counts down the deck timers, recovers RAM
 * and calls progress, which moves only the head upload of each target and lands it once its ticks
 * run out. Landing applies the hack's instant part and, for lasting hacks, records an Effect in
 * EFFECTS, which the server tick counts down and ends. QUEUES (by caster UUID) and EFFECTS (by
 * victim) live only in memory, and the damage and death handlers read the running effects to scale
 * hits and pass Reboot Optics on.
 */
package com.norlatix.netrunning;

import com.norlatix.config.ImplantSettings;
import com.norlatix.cyberware.CyberwareCapacity;
import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.cyberware.ImplantCooldowns;
import com.norlatix.cyberware.ImplantEffects;
import com.norlatix.cyberware.Installing;
import com.norlatix.cyberware.KiroshiOptics;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.cyberware.QuantumTuner;
import com.norlatix.cyberware.SandevistanImplant;
import com.norlatix.humanity.Humanity;
import com.norlatix.sandevistan.Sandevistan;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The cyberdeck: programs, RAM, overclock, the upload queues of each caster (in memory, at most 4
 * per target, only the head of each queue uploading) and the running quickhack effects on their
 * victims.
 */
@EventBusSubscriber(modid = "norlatix")
public final class Netrunning {
	/**
	 * Most uploads one caster may queue against one target key; enqueue checks it before any RAM
	 * is paid.
	 */
	private static final int QUEUE = 4;
	/**
	 * Compared squared, from the caster's eyes to the target's bounding-box centre, in
	 * targetAllowed.
	 */
	private static final double RANGE = 32;
	/**
	 * Id of the transient speed and jump modifier; cripple removes it by this id before adding it
	 * again.
	 */
	private static final ResourceLocation CRIPPLE = ResourceLocation.fromNamespaceAndPath("norlatix", "cripple_movement");
	/** uploads of each caster, in cast order; the first upload for a target is that target's head */
	private static final Map<UUID, List<Upload>> QUEUES = new HashMap<>();
	/** running hack effects, by victim */
	private static final Map<LivingEntity, Map<Quickhack, Effect>> EFFECTS = new HashMap<>();

	/** One queued entity upload; total and cost are its own, so a spread can be faster and dearer. */
	public static class Upload {
		public final Quickhack hack;
		public int remaining;
		public final int total;
		/**
		 * Null for a DeviceUpload, which overrides every method here that reads it.
		 */
		final Entity target;
		final int cost;
		/**
		 * How many more times a Blackwall Gateway may jump on: entity casts start at 3, device
		 * uploads at 0, and each spread takes one less.
		 */
		final int hops;
		/** upload ticks elapsed, fractional while time is slowed */
		double progress;

		Upload(Quickhack hack, Entity target, int total, int cost, int hops) {
			this.hack = hack;
			this.target = target;
			// At least one tick, so every upload needs one progress step before it lands.
			this.total = Math.max(1, total);
			this.remaining = this.total;
			this.cost = cost;
			this.hops = hops;
		}

		/**
		 * Groups uploads into per-target queues and is compared with equals in uploads and
		 * progress.
		 */
		Object key() { return target; }
		/**
		 * A lost target drops its whole queue in progress, unlike a failed link, which only makes
		 * the head wait.
		 */
		boolean lost(ServerPlayer p) { return !target.isAlive() || target.isRemoved() || target.level() != p.level(); }
		boolean linked(ServerPlayer p) { return targetAllowed(p, target); }
		int slowdown() { return Sandevistan.slowdownPercentAt(target); }
		/**
		 * Passes itself, so Blackwall Gateway can read this upload's total, cost and hops.
		 */
		void land(ServerPlayer p) { Netrunning.land(p, target, hack, this); }
	}

	/** One queued upload against a block. */
	public static class DeviceUpload extends Upload {
		final Level level;
		final BlockPos pos;

		DeviceUpload(Quickhack hack, Level level, BlockPos pos, int total, int cost) {
			super(hack, null, total, cost, 0);
			this.level = level;
			this.pos = pos;
		}

		/**
		 * List equality compares the elements, so the fresh list built in deviceUploads matches
		 * this key.
		 */
		@Override Object key() { return List.of(level, pos); }
		@Override boolean lost(ServerPlayer p) { return level != p.level() || !DeviceHacks.target(level, pos); }
		@Override boolean linked(ServerPlayer p) { return DeviceHacks.reachable(p, pos); }
		@Override int slowdown() { return Sandevistan.slowdownPercentAt(level, DeviceHacks.center(level, pos)); }
		@Override void land(ServerPlayer p) { DeviceHacks.apply(p, pos, hack); }
	}

	/** A hack running on a victim. */
	private static final class Effect {
		final ServerPlayer caster;
		int ticks;
		int stacks;
		/** BAIT: where the victim came from, and whether it is being sent back */
		Vec3 origin;
		boolean back;
		/** REQUEST_BACKUP: whom the called creature attacks */
		LivingEntity other;
		/** REBOOT_OPTICS: the last hit taken was a critical or head hit */
		boolean marked;

		Effect(ServerPlayer caster) { this.caster = caster; }
	}

	/** Bit 4: cyberware disabled by Cyberware Malfunction. */
	public static int flags(Player p) { return p.getData(PlayerData.HACK_FLAGS); }

	/**
	 * The deck is read from the item SandevistanImplant.get returns; any other item there means no
	 * deck.
	 */
	public static boolean installed(Player p) { return SandevistanImplant.get(p).item().is(CyberwareItems.CYBERDECK); }

	public static boolean needsOptics(Player p) { return installed(p) && KiroshiOptics.installed(p) == null; }

	/**
	 * Needs the deck, Kiroshi optics, a living non-spectator player and the malfunction bit clear;
	 * when false, the player tick disconnects instead of progressing.
	 */
	public static boolean usable(Player p) {
		return installed(p) && !needsOptics(p) && p.isAlive() && !p.isSpectator() && (flags(p) & 4) == 0;
	}

	public static DeckState state(Player p) { return p.getData(PlayerData.CYBERDECK); }

	/** Equal states are not written, since every write re-syncs. */
	public static void state(Player p, DeckState s) {
		if (!s.equals(state(p))) p.setData(PlayerData.CYBERDECK, s);
	}

	public static int maximum(Player p) { return NetrunnerImplants.maximum(p); }

	/**
	 * Free RAM never goes below 0: maximum 10 with debt 12 gives 0.
	 */
	public static double available(Player p) { return Math.max(0, maximum(p) - state(p).debt()); }

	/** The player's base RAM cost of a program. */
	public static int cost(Player p, Quickhack hack) { return hack.ram(); }

	/** The cost against a target (which may be null); the same on both sides. */
	public static int cost(int base, Entity target, Quickhack hack) { return base; }

	public static int uploadTicks(Player p, Quickhack hack) {
		// Base upload ticks divided by the speed factor, rounded, at least 1: 60 ticks at speed
		// 1.5 gives 40.
		return Math.max(1, (int) Math.round(hack.uploadTicks() / NetrunnerImplants.uploadSpeed(p)));
	}

	public static boolean applicable(Entity target, Quickhack hack) {
		// Device hacks never target entities; grenade detonation takes what Detonation accepts,
		// and every other hack needs a living entity.
		if (hack == null || hack.device()) return false;
		if (hack == Quickhack.DETONATE_GRENADE) return Detonation.applicable(target);
		return target instanceof LivingEntity living && living.isAlive();
	}

	public static boolean targetAllowed(Player p, Entity e) {
		// The target must also share the caster's level, lie within RANGE and be in line of sight;
		// progress rechecks this each tick through linked.
		return e != null && e != p && e.isAlive() && !e.isRemoved() && !(e instanceof Player q && q.isSpectator())
				&& (e instanceof LivingEntity || Detonation.applicable(e)) && e.level() == p.level()
				&& p.getEyePosition().distanceToSqr(e.getBoundingBox().getCenter()) <= RANGE * RANGE
				&& p.hasLineOfSight(e);
	}

	/** Queues an upload on an entity; refusals are silent, the client already denies them. */
	public static void cast(ServerPlayer p, Entity target, Quickhack hack) {
		// A hack that exists but is not installed in the deck is refused too.
		if (hack == null || !usable(p) || !state(p).programs().contains(hack.id)
				|| !applicable(target, hack) || !targetAllowed(p, target)) return;
		// Entity casts get 3 hops; the cost runs through both cost overloads, which return the
		// hack's ram.
		enqueue(p, new Upload(hack, target, uploadTicks(p, hack), cost(cost(p, hack), target, hack), 3));
	}

	public static void castBlock(ServerPlayer p, BlockPos pos, Quickhack hack) {
		// Block casts need a hack with blocks() set, a position DeviceHacks accepts for it and
		// reach to that position.
		if (hack == null || !usable(p) || !hack.blocks() || !state(p).programs().contains(hack.id)
				|| !DeviceHacks.applicable(p.level(), pos, hack) || !DeviceHacks.reachable(p, pos)) return;
		enqueue(p, new DeviceUpload(hack, p.level(), pos, uploadTicks(p, hack), cost(cost(p, hack), null, hack)));
	}

	/** The caster's uploads against a target entity (or a device's key), head first. */
	public static List<Upload> uploads(Player p, Object target) {
		// Filtering keeps queue order, so the first match is the head that progress moves; a
		// caster with no queue gets an empty list.
		return QUEUES.getOrDefault(p.getUUID(), List.of()).stream().filter(u -> u.key().equals(target)).toList();
	}

	public static List<DeviceUpload> deviceUploads(Player p, BlockPos pos) {
		// This key is the one DeviceUpload.key builds, and no entity key equals a list, so only
		// device uploads match the cast.
		return uploads(p, List.of(p.level(), pos)).stream().map(DeviceUpload.class::cast).toList();
	}

	/** Moves one quickhack item into the deck, unless that program is already installed. */
	public static void installProgram(ServerPlayer p, ItemStack stack) {
		if (!installed(p)) return;
		for (Quickhack hack : Quickhack.values()) {
			// Finds the hack whose item the stack is; a stack that is no quickhack changes
			// nothing.
			if (!stack.is(CyberwareItems.QUICKHACKS.get(hack))) continue;
			DeckState s = state(p);
			if (s.programs().contains(hack.id)) return;
			List<String> programs = new ArrayList<>(s.programs());
			programs.add(hack.id);
			// The item is used only after the duplicate check, so a repeat leaves the stack whole.
			stack.shrink(1);
			state(p, new DeckState(s.debt(), programs, s.overclock(), s.cooldown(), s.camillo(), s.reallocator(), s.ice()));
			return;
		}
	}

	/** Removes the program at index (ignored when out of range) and hands its item back. */
	public static void removeProgram(ServerPlayer p, int index) {
		DeckState s = state(p);
		if (index < 0 || index >= s.programs().size()) return;
		List<String> programs = new ArrayList<>(s.programs());
		// An id that no longer names a quickhack is still removed but hands no item back.
		Quickhack hack = Quickhack.byId(programs.remove(index));
		state(p, new DeckState(s.debt(), programs, s.overclock(), s.cooldown(), s.camillo(), s.reallocator(), s.ice()));
		if (hack != null) Installing.returnItem(p, CyberwareItems.QUICKHACKS.get(hack).toStack());
	}

	public static void message(Player p, String key) {
		p.displayClientMessage(Component.translatable("message.norlatix.netrunning." + key), true);
	}

	public static void detonated(Player p) { message(p, "detonated"); }

	/** Ends the player's netrunning session: uploads dropped, deck closed. Debt and programs stay. */
	public static void disconnect(Player p) {
		// Uploads already paid for are dropped and their RAM is not given back.
		QUEUES.remove(p.getUUID());
		// DECK_OPEN is written only when it is set, so a closed deck is not written again every
		// tick.
		if (p.getData(PlayerData.DECK_OPEN)) p.setData(PlayerData.DECK_OPEN, false);
	}

	/** Stops a Cyberpsychosis quickhack from forcing psychosis on the player any longer. */
	public static void clearCyberpsychosis(Player p) { end(p, Quickhack.CYBERPSYCHOSIS); }

	/** Starts the overclock, during which health pays for missing RAM, if the deck is off cooldown. */
	public static void overclock(Player p) {
		DeckState s = state(p);
		// No new overclock while one runs or while the deck cools down; both timers start here and
		// count down together in the player tick.
		if (!usable(p) || s.overclock() > 0 || s.cooldown() > 0) return;
		state(p, new DeckState(s.debt(), s.programs(), ImplantSettings.ticks("cyberdeck", "overclock_seconds", 200),
				QuantumTuner.duration(p, ImplantSettings.cooldown("cyberdeck", 1200)), s.camillo(), s.reallocator(), s.ice()));
		ImplantCooldowns.fullyUsed(p, ResourceLocation.fromNamespaceAndPath("norlatix", "cyberdeck_overclock"));
	}

	// --- RAM and queues --------------------------------------------------------------------

	/**
	 * Spends RAM; while overclocked, health pays the shortfall and must strictly exceed it.
	 */
	private static boolean pay(ServerPlayer p, int cost) {
		DeckState s = state(p);
		// missing is the part of the cost beyond free RAM: cost 5 with 3 free gives missing 2.
		double available = available(p), missing = cost - available;
		if (missing <= 0) state(p, s.debt(s.debt() + cost));
		else if (s.overclock() > 0 && p.getHealth() > missing) {
			// Overclocked, free RAM is used up and health pays the rest only while it stays above
			// it: with 3 free, cost 5 and 6 health, debt rises by 3 and health drops to 4; at 2
			// health the cast fails.
			state(p, s.debt(s.debt() + available));
			p.setHealth(p.getHealth() - (float) missing);
		} else return false;
		return true;
	}

	private static void enqueue(ServerPlayer p, Upload upload) {
		// A full queue or a failed payment queues nothing; Humanity is charged the cost only after
		// payment succeeds.
		if (uploads(p, upload.key()).size() >= QUEUE || !pay(p, upload.cost)) return;
		Humanity.quickhack(p, upload.cost);
		QUEUES.computeIfAbsent(p.getUUID(), id -> new ArrayList<>()).add(upload);
	}

	/**
	 * Advances the head of each of the caster's queues; a sandevistan near the caster or the
	 * target slows it. A head whose link is lost waits; a gone target drops its queue.
	 */
	private static void progress(ServerPlayer p) {
		List<Upload> queue = QUEUES.get(p.getUUID());
		if (queue == null) return;
		// Keys already seen this tick, so only the first upload of each target moves.
		Set<Object> heads = new HashSet<>();
		// Iterates a copy because lost and landed uploads leave the queue, and land may enqueue a
		// Blackwall spread into it.
		for (Upload u : List.copyOf(queue)) {
			if (!heads.add(u.key())) continue;
			// A gone target drops every upload against it, without refund.
			if (u.lost(p)) queue.removeIf(other -> other.key().equals(u.key()));
			else if (u.linked(p)) {
				// Each tick adds 1 minus the stronger slowdown at caster or target: at 50 percent,
				// an upload of total 10 needs 20 ticks.
				u.progress += 1 - Math.max(Sandevistan.slowdownPercentAt(p), u.slowdown()) / 100.0;
				// Truncating the progress: 3.5 of 10 leaves remaining 7.
				u.remaining = Math.max(0, u.total - (int) u.progress);
				if (u.remaining == 0) {
					// Removed before land runs, so anything land enqueues sees the queue without
					// it.
					queue.remove(u);
					u.land(p);
				}
			}
		}
		// Drops the entry only if it still maps to this list.
		if (queue.isEmpty()) QUEUES.remove(p.getUUID(), queue);
	}

	// --- landing -----------------------------------------------------------------------------

	/** Self-ICE on a player victim absorbs the hack; otherwise its effect applies. */
	private static void land(ServerPlayer p, Entity target, Quickhack hack, Upload upload) {
		// The hack must still apply when it lands, so a victim that died during the upload is
		// skipped; a player whose Self-ICE blocks gets nothing, not even the effect packet.
		if (!applicable(target, hack) || target instanceof Player tp && NetrunnerImplants.block(tp)) return;
		if (hack == Quickhack.DETONATE_GRENADE) {
			if (Detonation.entity(p, target)) detonated(p);
		} else apply(p, (LivingEntity) target, hack, upload);
		// The packet always carries the hack's full duration, whatever apply did.
		HackFx.send(target, hack, hack.duration());
	}

	private static void apply(ServerPlayer p, LivingEntity t, Quickhack hack, Upload upload) {
		int duration = hack.duration();
		switch (hack) {
			case SHORT_CIRCUIT -> {
				// Players with any cyberware capacity used count as mechanical: 6 damage becomes 9
				// with the fallback values.
				boolean mechanical = t instanceof Player q && CyberwareCapacity.used(q) > 0;
				damage(p, t, stat(hack, "damage", 6) * (mechanical ? stat(hack, "mechanical_multiplier", 1.5) : 1));
				Map<Quickhack, Effect> effects = EFFECTS.get(t);
				// Every running control hack on the victim gets longer, by 40 ticks with the
				// fallback.
				if (effects != null) effects.forEach((h, e) -> {
					if (h.kind == Quickhack.Kind.CONTROL) e.ticks += ImplantSettings.ticks(hack.item(), "control_extension_seconds", 40);
				});
			}
			case OVERHEAT -> {
				t.igniteForTicks(duration);
				for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET))
					t.getItemBySlot(slot).hurtAndBreak(ImplantSettings.istat(hack.item(), "armor_damage", 10), t, slot);
				// The fire just set ends any Contagion on the victim with a burst.
				detonate(t);
			}
			case CONTAGION -> {
				t.addEffect(new MobEffectInstance(MobEffects.POISON, duration, 0));
				start(t, hack, p, duration);
				// Poison spreads to at most the 4 other entities nearest the victim, never the
				// caster; only the victim gets the Effect.
				for (LivingEntity other : near(t, stat(hack, "spread_radius", 6), e -> e != t && e != p).stream().limit(4).toList())
					other.addEffect(new MobEffectInstance(MobEffects.POISON, duration, 0));
			}
			case SYNAPSE_BURNOUT -> {
				// Damage grows with the caster's debt: 8 with debt 5 of maximum 10 gives 12;
				// Math.max keeps a zero maximum from dividing by zero.
				damage(p, t, stat(hack, "damage", 8) * (1 + state(p).debt() / Math.max(1, maximum(p))));
				// Read again because the damage may have recouped RAM.
				DeckState s = state(p);
				if (!t.isAlive() && s.overclock() > 0)
					state(p, new DeckState(s.debt(), s.programs(), s.overclock() + ImplantSettings.ticks(hack.item(), "overclock_extension_seconds", 40),
							s.cooldown(), s.camillo(), s.reallocator(), s.ice()));
			}
			case REBOOT_OPTICS -> {
				t.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, duration, 0));
				if (t instanceof Mob mob) mob.setTarget(null);
				start(t, hack, p, duration);
			}
			case WEAPON_GLITCH -> {
				ItemStack held = t.getMainHandItem();
				if (!held.isEmpty()) {
					t.spawnAtLocation(held.copy());
					held.shrink(held.getCount());
				}
				start(t, hack, p, duration);
			}
			case CRIPPLE_MOVEMENT -> {
				cripple(t, true);
				start(t, hack, p, duration);
			}
			case CYBERWARE_MALFUNCTION -> {
				Effect e = start(t, hack, p, duration);
				// start keeps the longer of the old and new ticks; setting them afterwards makes
				// every cast restart the full duration.
				e.ticks = duration;
				// Stacks cap at 5: from the third cast the victim burns, and the fifth ends the
				// effect with overload damage, so the next cast starts again at 1.
				e.stacks = Math.min(5, e.stacks + 1);
				if (e.stacks >= 3) t.igniteForTicks(duration);
				if (e.stacks >= 5) {
					end(t, hack);
					damage(p, t, stat(hack, "overload_damage", 10));
				}
			}
			case BAIT -> {
				Effect e = effect(t, hack);
				// The first Bait records where the victim stood and draws it to the caster; a Bait
				// while one runs sends it back to that origin.
				if (e == null) {
					e = start(t, hack, p, duration);
					e.origin = t.position();
				} else {
					e.back = true;
					e.ticks = duration;
				}
				if (t instanceof ServerPlayer tp) NetrunningPackets.marker(tp, p.getUUID(), p.position(), p.getId(), duration);
				if (t instanceof Mob mob) lure(mob, e);
			}
			case REQUEST_BACKUP -> {
				// The mobs nearest the victim within 30 blocks turn on it, 5 of them if it is
				// baited, else 1; each carries its own Effect naming the victim, so the effect
				// tick keeps it on target.
				int count = effect(t, Quickhack.BAIT) != null ? 5 : 1;
				for (LivingEntity helper : near(t, 30, e -> e instanceof Mob && e != t && e != p).stream().limit(count).toList()) {
					((Mob) helper).setTarget(t);
					start(helper, hack, p, duration).other = t;
				}
			}
			case MEMORY_WIPE -> {
				if (t instanceof ServerPlayer tp) NetrunningPackets.veil(tp, p.getId(), duration);
				forget(t, p);
				start(t, hack, p, duration);
			}
			case SYSTEM_COLLAPSE -> {
				// Death messages are off for the kill only.
				ServerLevel level = (ServerLevel) t.level();
				GameRules.BooleanValue rule = level.getGameRules().getRule(GameRules.RULE_SHOWDEATHMESSAGES);
				boolean shown = rule.get();
				rule.set(false, level.getServer());
				lethal(p, t);
				// Restores the earlier value rather than setting it to true.
				rule.set(shown, level.getServer());
			}
			case CYBERPSYCHOSIS -> {
				// With nobody else within the radius, the victim kills itself; otherwise the
				// effect runs and a player victim is forced into psychosis.
				if (near(t, stat(hack, "radius", 16), e -> e != t && e != p).isEmpty()) suicide(t);
				else {
					start(t, hack, p, duration);
					if (t instanceof ServerPlayer tp) Humanity.forcePsychosis(tp, duration);
				}
			}
			case SUICIDE -> suicide(t);
			case BLACKWALL_GATEWAY -> {
				// Each hop takes 0.67 of the upload time and 1.5 times the cost, rounded up: total
				// 30 and cost 10 give 20 ticks and 15 RAM with one hop fewer; enqueue still checks
				// the queue limit and payment, and a null upload never spreads.
				lethal(p, t);
				// The nearest enemy or player near the victim gets the next hop, if it can be paid.
				if (upload != null && upload.hops > 0) near(t, stat(hack, "radius", 16),
						e -> e != t && (e instanceof Enemy || e instanceof Player) && targetAllowed(p, e)).stream().findFirst()
						.ifPresent(next -> enqueue(p, new Upload(hack, next,
								(int) Math.round(upload.total * stat(hack, "spread_upload_multiplier", 0.67)),
								(int) Math.ceil(upload.cost * stat(hack, "spread_cost_multiplier", 1.5)), upload.hops - 1)));
			}
			default -> {
			}
		}
	}

	private static double stat(Quickhack hack, String key, double fallback) { return ImplantSettings.stat(hack.item(), key, fallback); }

	/** Quickhack damage, credited to the caster, raised on a critical; dealt damage can refill RAM. */
	private static void damage(ServerPlayer p, LivingEntity t, double amount) {
		// A critical multiplies by 1.5 with the fallback; clearing invulnerableTime stops a recent
		// hit from swallowing this one.
		float dealt = (float) (amount * (NetrunnerImplants.critical(p) ? ImplantSettings.stat("cyberdeck", "critical_multiplier", 1.5) : 1));
		t.invulnerableTime = 0;
		// RAM is recouped only when hurt reports that the damage went through.
		if (t.hurt(t.damageSources().indirectMagic(p, p), dealt)) NetrunnerImplants.recoup(p, dealt);
	}

	private static void lethal(ServerPlayer p, LivingEntity t) {
		t.invulnerableTime = 0;
		t.hurt(t.damageSources().indirectMagic(p, p), Float.MAX_VALUE);
	}

	/** A self-inflicted kill, so nobody is credited. */
	private static void suicide(LivingEntity t) {
		t.invulnerableTime = 0;
		// Players take their own player-attack source and others their own mob-attack source, so
		// the victim is its own attacker.
		t.hurt(t instanceof Player q ? t.damageSources().playerAttack(q) : t.damageSources().mobAttack(t), Float.MAX_VALUE);
	}

	/** Fire detonates Contagion: a burst on the victim and everyone near it, then the poison ends. */
	private static void detonate(LivingEntity t) {
		// Ending first hands back the caster to credit; a victim without Contagion gives null and
		// no burst.
		Effect contagion = end(t, Quickhack.CONTAGION);
		if (contagion == null) return;
		// The burst hits the victim too, and everyone in the radius except the caster.
		for (LivingEntity hit : near(t, stat(Quickhack.CONTAGION, "spread_radius", 6), e -> e != contagion.caster))
			damage(contagion.caster, hit, stat(Quickhack.CONTAGION, "detonation_damage", 8));
	}

	private static void cripple(LivingEntity t, boolean on) {
		for (var attribute : List.of(Attributes.MOVEMENT_SPEED, Attributes.JUMP_STRENGTH)) {
			AttributeInstance instance = t.getAttribute(attribute);
			if (instance == null) continue;
			// Removing first means a second cripple never stacks; -1 with ADD_MULTIPLIED_TOTAL
			// multiplies the final value by 0.
			instance.removeModifier(CRIPPLE);
			if (on) instance.addTransientModifier(new AttributeModifier(CRIPPLE, -1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
		}
	}

	private static void lure(Mob mob, Effect bait) {
		Vec3 to = bait.back ? bait.origin : bait.caster.position();
		mob.getNavigation().moveTo(to.x, to.y, to.z, 1.0);
	}

	private static void forget(LivingEntity t, Player p) {
		// Only a mob hunting this caster loses its target and its last attacker.
		if (t instanceof Mob mob && mob.getTarget() == p) {
			mob.setTarget(null);
			mob.setLastHurtByMob(null);
		}
	}

	/** Living entities within radius of the centre that pass the filter, nearest first. */
	private static List<LivingEntity> near(Entity center, double radius, Predicate<LivingEntity> filter) {
		// The inflated box is a coarse search, and the squared-distance check trims it to a
		// sphere: radius 6 keeps squared distances up to 36.
		List<LivingEntity> list = new ArrayList<>(center.level().getEntitiesOfClass(LivingEntity.class, center.getBoundingBox().inflate(radius),
				e -> e.isAlive() && e.distanceToSqr(center) <= radius * radius && filter.test(e)));
		list.sort(Comparator.comparingDouble(e -> e.distanceToSqr(center)));
		return list;
	}

	// --- effects -----------------------------------------------------------------------------

	private static Effect effect(LivingEntity t, Quickhack hack) {
		Map<Quickhack, Effect> effects = EFFECTS.get(t);
		return effects == null ? null : effects.get(hack);
	}

	private static Effect start(LivingEntity t, Quickhack hack, ServerPlayer p, int ticks) {
		// One Effect per hack per victim; a new cast keeps the first caster and the longer
		// remaining time.
		Effect e = EFFECTS.computeIfAbsent(t, k -> new EnumMap<>(Quickhack.class)).computeIfAbsent(hack, h -> new Effect(p));
		e.ticks = Math.max(e.ticks, ticks);
		return e;
	}

	private static Effect end(LivingEntity t, Quickhack hack) {
		Map<Quickhack, Effect> effects = EFFECTS.get(t);
		Effect e = effects == null ? null : effects.remove(hack);
		// An empty map is dropped, so EFFECTS holds only victims with running effects.
		if (effects != null && effects.isEmpty()) EFFECTS.remove(t);
		// Only Cripple Movement leaves state outside the map that has to be undone.
		if (e != null && hack == Quickhack.CRIPPLE_MOVEMENT) cripple(t, false);
		return e;
	}

	private static void tick(LivingEntity t, Quickhack hack, Effect e) {
		switch (hack) {
			case CONTAGION -> { if (t.isOnFire()) detonate(t); }
			case WEAPON_GLITCH -> { if (t.isUsingItem()) t.stopUsingItem(); }
			// Re-paths the mob every 20 ticks.
			case BAIT -> { if (t instanceof Mob mob && e.ticks % 20 == 0) lure(mob, e); }
			// Backup mobs are turned back onto the victim while it lives.
			case REQUEST_BACKUP -> { if (t instanceof Mob mob && e.other.isAlive() && mob.getTarget() != e.other) mob.setTarget(e.other); }
			case MEMORY_WIPE -> forget(t, e.caster);
			case CYBERPSYCHOSIS -> {
				// A player's forced psychosis is renewed with the remaining ticks; a mob attacks
				// the nearest other entity in the radius.
				if (t instanceof ServerPlayer tp) Humanity.forcePsychosis(tp, e.ticks);
				else if (t instanceof Mob mob) near(t, stat(hack, "radius", 16), o -> o != t && o != e.caster).stream().findFirst().ifPresent(mob::setTarget);
			}
			default -> {
			}
		}
	}

	@SubscribeEvent
	public static void effects(ServerTickEvent.Post event) {
		// Copies, because end and a Contagion detonation remove entries during the loop; the null
		// checks skip what vanished.
		for (LivingEntity t : List.copyOf(EFFECTS.keySet())) {
			Map<Quickhack, Effect> effects = EFFECTS.get(t);
			if (effects == null) continue;
			boolean gone = !t.isAlive() || t.isRemoved();
			for (Quickhack hack : List.copyOf(effects.keySet())) {
				Effect e = effects.get(hack);
				if (e == null) continue;
				// Gone victims are not ticked, and all their effects end at once.
				if (!gone) tick(t, hack, e);
				// An effect with 1 tick left gets a last tick call and then ends.
				if (gone || --e.ticks <= 0) end(t, hack);
			}
		}
	}

	@SubscribeEvent
	public static void tick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer p)) return;
		DeckState s = state(p);
		// All five deck timers count down by one, floored at 0; state writes only when one
		// changed.
		state(p, new DeckState(s.debt(), s.programs(), Math.max(0, s.overclock() - 1), Math.max(0, s.cooldown() - 1),
				Math.max(0, s.camillo() - 1), Math.max(0, s.reallocator() - 1), Math.max(0, s.ice() - 1)));
		// Per-second recovery spread over 20 ticks.
		NetrunnerImplants.recover(p, NetrunnerImplants.recovery(p) / 20.0);
		NetrunnerImplants.thresholds(p);
		if (usable(p)) progress(p);
		else disconnect(p);
		// The malfunction bit follows whether the player has a running Cyberware Malfunction;
		// flags and usable read it, and it is written only on change.
		int flags = effect(p, Quickhack.CYBERWARE_MALFUNCTION) != null ? 4 : 0;
		if (flags != flags(p)) p.setData(PlayerData.HACK_FLAGS, flags);
	}

	/**
	 * Reboot Optics victims take more from critical and head hits, Cripple Movement victims from
	 * melee; a Weapon Glitch victim's melee deals half.
	 */
	@SubscribeEvent
	public static void incoming(LivingIncomingDamageEvent event) {
		LivingEntity t = event.getEntity();
		DamageSource source = event.getSource();
		boolean melee = ImplantEffects.melee(source);
		float amount = event.getAmount();
		Effect optics = effect(t, Quickhack.REBOOT_OPTICS);
		if (optics != null) {
			Entity direct = source.getDirectEntity();
			// Marked when the direct source is at or above 0.3 below the victim's eyes, or is an
			// airborne falling melee attacker; every hit resets the mark, so died sees the last
			// one.
			optics.marked = direct != null && (direct.getY() >= t.getEyeY() - 0.3 || melee && direct.fallDistance > 0 && !direct.onGround());
			if (optics.marked) amount *= (float) stat(Quickhack.REBOOT_OPTICS, "hit_multiplier", 1.5);
		}
		if (melee && effect(t, Quickhack.CRIPPLE_MOVEMENT) != null) amount *= (float) stat(Quickhack.CRIPPLE_MOVEMENT, "melee_multiplier", 1.5);
		// Halves melee dealt by a Weapon Glitch victim, whoever it hits.
		if (melee && source.getEntity() instanceof LivingEntity attacker && effect(attacker, Quickhack.WEAPON_GLITCH) != null) amount *= 0.5F;
		event.setAmount(amount);
	}

	/** A kill by a critical or head hit passes Reboot Optics on (Memory Boost kills: EnemyKills). */
	@SubscribeEvent
	public static void died(LivingDeathEvent event) {
		LivingEntity victim = event.getEntity();
		Effect optics = effect(victim, Quickhack.REBOOT_OPTICS);
		// Passes on to the nearest entity in the radius besides victim and caster, landing at once
		// with no upload, RAM cost or spread.
		if (optics != null && optics.marked)
			near(victim, stat(Quickhack.REBOOT_OPTICS, "jump_radius", 8), e -> e != victim && e != optics.caster).stream().findFirst()
					.ifPresent(next -> land(optics.caster, next, Quickhack.REBOOT_OPTICS, null));
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Only the upload queue goes; effects stay in EFFECTS until the server tick finds the
		// victim dead or removed.
		QUEUES.remove(event.getEntity().getUUID());
	}
}
