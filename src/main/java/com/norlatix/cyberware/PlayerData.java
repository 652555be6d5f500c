package com.norlatix.cyberware;

import com.norlatix.mantis.MantisState;
import com.norlatix.monowire.MonowireState;
import com.norlatix.netrunning.DeckState;
import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Data attachments for cyberware state.
 *
 * <p>Most are copied on death and synced to the client; the builder chain of each
 * attachment shows which of saving, copying and syncing apply.
 */
public final class PlayerData {
	/**
	 * Every attachment below is registered through this register under the norlatix namespace,
	 * and each id string is its key. Attachments built with serialize() are saved under that key,
	 * so renaming an id leaves the stored value behind and the player gets the default. Without
	 * copyOnDeath() a value goes back to its default when the player respawns. Without sync() the
	 * server never sends the value to the client.
	 */
	public static final DeferredRegister<AttachmentType<?>> TYPES =
			DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "norlatix");

	/** bitfield of hack flags held by the player; synced, not saved */
	public static final Supplier<AttachmentType<Integer>> HACK_FLAGS = TYPES.register("hack_flags",
			() -> AttachmentType.builder(() -> 0)
					.sync(ByteBufCodecs.VAR_INT)
					.build());
	/** whether the cyberdeck is open; synced, not saved */
	public static final Supplier<AttachmentType<Boolean>> DECK_OPEN = TYPES.register("deck_open",
			() -> AttachmentType.builder(() -> false)
					.sync(ByteBufCodecs.BOOL)
					.build());
	/** cyberdeck (netrunning) state */
	public static final Supplier<AttachmentType<DeckState>> CYBERDECK = TYPES.register("cyberdeck_state",
			() -> AttachmentType.builder(() -> DeckState.EMPTY)
					.serialize(DeckState.CODEC)
					.copyOnDeath()
					.sync(DeckState.STREAM_CODEC)
					.build());
	/**
	 * Arm implant for one arm. ARM_IMPLANT_LEFT uses the same default, codecs and flags for the
	 * left arm. Both start EMPTY, are saved, are kept through death and are synced.
	 */
	public static final Supplier<AttachmentType<ArmImplant>> ARM_IMPLANT = TYPES.register("arm_implant",
			() -> AttachmentType.builder(() -> ArmImplant.EMPTY)
					.serialize(ArmImplant.CODEC)
					.copyOnDeath()
					.sync(ArmImplant.STREAM_CODEC)
					.build());
	/** installed implant colors */
	public static final Supplier<AttachmentType<ImplantColors>> IMPLANT_COLORS = TYPES.register("implant_colors",
			() -> AttachmentType.builder(() -> ImplantColors.EMPTY)
					.serialize(ImplantColors.CODEC)
					.copyOnDeath()
					.sync(ImplantColors.STREAM_CODEC)
					.build());
	/** left-arm counterpart of {@link #ARM_IMPLANT} */
	public static final Supplier<AttachmentType<ArmImplant>> ARM_IMPLANT_LEFT = TYPES.register("arm_implant_left",
			() -> AttachmentType.builder(() -> ArmImplant.EMPTY)
					.serialize(ArmImplant.CODEC)
					.copyOnDeath()
					.sync(ArmImplant.STREAM_CODEC)
					.build());
	/**
	 * operating-system internal: at most one per player. sandevistan, cyberdeck,
	 * chrome compressor or zetatech berserk
	 */
	public static final Supplier<AttachmentType<InstalledImplant>> OPERATING_SYSTEM =
			TYPES.register("operating_system",
					() -> AttachmentType.builder(() -> InstalledImplant.EMPTY)
							.serialize(InstalledImplant.CODEC)
							.copyOnDeath()
							.sync(InstalledImplant.STREAM_CODEC)
							.build());
	/** circulatory system sockets */
	public static final Supplier<AttachmentType<CyberwareSlots>> CIRCULATORY = TYPES.register(
			"circulatory_system",
			() -> AttachmentType.builder(() -> CyberwareSlots.EMPTY)
					.serialize(CyberwareSlots.CODEC)
					.copyOnDeath()
					.sync(CyberwareSlots.STREAM_CODEC)
					.build());
	/** frontal cortex sockets */
	public static final Supplier<AttachmentType<CyberwareSlots>> FRONTAL_CORTEX = TYPES.register(
			"frontal_cortex",
			() -> AttachmentType.builder(() -> CyberwareSlots.EMPTY)
					.serialize(CyberwareSlots.CODEC)
					.copyOnDeath()
					.sync(CyberwareSlots.STREAM_CODEC)
					.build());
	/** blood pump state, starting with full charges */
	public static final Supplier<AttachmentType<BloodPumpState>> BLOOD_PUMP_STATE = TYPES.register(
			"blood_pump_state",
			() -> AttachmentType.builder(
							() -> new BloodPumpState(BloodPumpState.maxCharges(), 0, 0))
					.serialize(BloodPumpState.CODEC)
					.copyOnDeath()
					.sync(BloodPumpState.STREAM_CODEC)
					.build());
	/** skeleton sockets */
	public static final Supplier<AttachmentType<CyberwareSlots>> SKELETON = TYPES.register(
			"skeleton",
			() -> AttachmentType.builder(() -> CyberwareSlots.EMPTY)
					.serialize(CyberwareSlots.CODEC)
					.copyOnDeath()
					.sync(CyberwareSlots.STREAM_CODEC)
					.build());
	/** capacity limit — the max Capacity allowed. defaults to 38 */
	public static final Supplier<AttachmentType<Integer>> CAPACITY_LIMIT = TYPES.register(
			"capacity_limit",
			() -> AttachmentType.builder(() -> 38)
					.serialize(Codec.intRange(0, 10_000))
					.copyOnDeath()
					.sync(ByteBufCodecs.VAR_INT)
					.build());

	/**
	 * False by default. Like CAPACITY_LIMIT and CAPACITY_BONUS, it is saved, kept through death
	 * and synced.
	 */
	public static final Supplier<AttachmentType<Boolean>> CAPACITY_CUSTOM_LIMIT =
			TYPES.register("capacity_custom_limit",
					() -> AttachmentType.builder(() -> false)
							.serialize(Codec.BOOL)
							.copyOnDeath()
							.sync(ByteBufCodecs.BOOL)
							.build());

	/**
	 * Defaults to 0. A saved value outside 0 to 10,000 fails to decode under intRange. The VAR_INT
	 * sync codec applies no such range, so any int can reach the client.
	 */
	public static final Supplier<AttachmentType<Integer>> CAPACITY_BONUS = TYPES.register(
			"capacity_bonus",
			() -> AttachmentType.builder(() -> 0)
					.serialize(Codec.intRange(0, 10_000))
					.copyOnDeath()
					.sync(ByteBufCodecs.VAR_INT)
					.build());

	/**
	 * Registers one socket system with the same chain as CIRCULATORY, FRONTAL_CORTEX and SKELETON:
	 * EMPTY by default, saved, kept through death and synced. Each id must be unique within TYPES,
	 * because the register rejects a second entry with the same name.
	 */
	private static Supplier<AttachmentType<CyberwareSlots>> sockets(String id) {
		// The builder lambda runs when the register fires, not here. So the returned supplier
		// cannot be read before registration.
		return TYPES.register(id,
				() -> AttachmentType.builder(() -> CyberwareSlots.EMPTY)
					.serialize(CyberwareSlots.CODEC)
					.copyOnDeath()
					.sync(CyberwareSlots.STREAM_CODEC)
					.build());
	}
	/** further socket systems: nervous system, integumentary system, legs, hands, face */
	public static final Supplier<AttachmentType<CyberwareSlots>> NERVOUS_SYSTEM = sockets("nervous_system");
	public static final Supplier<AttachmentType<CyberwareSlots>> INTEGUMENTARY_SYSTEM = sockets("integumentary_system");
	public static final Supplier<AttachmentType<CyberwareSlots>> LEGS = sockets("legs");
	public static final Supplier<AttachmentType<CyberwareSlots>> HANDS = sockets("hands");
	public static final Supplier<AttachmentType<CyberwareSlots>> FACE = sockets("face");

	/** per-player cyberware catalogue state; saved, not synced */
	public static final Supplier<AttachmentType<ImplantData>> CATALOGUE_STATE =
			TYPES.register("catalogue_state", () -> AttachmentType.builder(() -> ImplantData.EMPTY)
					.serialize(ImplantData.CODEC)
					.copyOnDeath()
					.build());
	/** per-player catalogue flags; synced, not saved */
	public static final Supplier<AttachmentType<Integer>> CATALOGUE_FLAGS = TYPES.register(
			"catalogue_flags",
			() -> AttachmentType.builder(() -> 0)
					.sync(ByteBufCodecs.VAR_INT)
					.build());

	/** combat timer in ticks (0-200) */
	public static final Supplier<AttachmentType<Integer>> COMBAT_TICKS = TYPES.register(
			"combat_ticks",
			() -> AttachmentType.builder(() -> 0)
					.serialize(Codec.intRange(0, 200))
					.sync(ByteBufCodecs.VAR_INT)
					.build());

	/** tyrosine effect ticks; synced, not saved */
	public static final Supplier<AttachmentType<Integer>> TYROSINE_TICKS = TYPES.register(
			"tyrosine_ticks",
			() -> AttachmentType.builder(() -> 0)
					.sync(ByteBufCodecs.VAR_INT)
					.build());

	/** tyrosine stacks; synced, not saved */
	public static final Supplier<AttachmentType<Integer>> TYROSINE_STACKS = TYPES.register(
			"tyrosine_stacks",
			() -> AttachmentType.builder(() -> 0)
					.sync(ByteBufCodecs.VAR_INT)
					.build());

	/** zetatech berserk state */
	public static final Supplier<AttachmentType<BerserkState>> BERSERK_STATE =
			TYPES.register("berserk_state",
					() -> AttachmentType.builder(() -> BerserkState.READY)
							.serialize(BerserkState.CODEC)
							.copyOnDeath()
							.sync(BerserkState.STREAM_CODEC)
							.build());

	/** sandevistan state */
	public static final Supplier<AttachmentType<SandevistanState>> SANDEVISTAN_STATE =
			TYPES.register("sandevistan_state",
					() -> AttachmentType.builder(() -> SandevistanState.READY)
							.serialize(SandevistanState.CODEC)
							.copyOnDeath()
							.sync(SandevistanState.STREAM_CODEC)
							.build());

	/** hunger still to be refunded, in milli-points (0-999) */
	public static final Supplier<AttachmentType<Integer>> HUNGER_REFUND_MILLI = TYPES.register(
			"hunger_refund_milli",
			() -> AttachmentType.builder(() -> 0)
					.serialize(Codec.intRange(0, 999))
					.build());

	/** mamba poison flag */
	public static final Supplier<AttachmentType<Boolean>> MAMBA_POISON = TYPES.register(
			"mamba_poison",
			() -> AttachmentType.builder(() -> false)
					.serialize(Codec.BOOL)
					.build());

	/** whether the capacity limit is enforced (true by default) */
	public static final Supplier<AttachmentType<Boolean>> CAPACITY_ENFORCED = TYPES.register(
			"capacity_enforced",
			() -> AttachmentType.builder(() -> true)
					.serialize(Codec.BOOL)
					.copyOnDeath()
					.sync(ByteBufCodecs.BOOL)
					.build());
	/** quantum tuner state, starting at its reserve capacity */
	public static final Supplier<AttachmentType<QuantumTunerState>> QUANTUM_TUNER_STATE =
			TYPES.register("quantum_tuner_state",
					() -> AttachmentType.builder(
									() -> new QuantumTunerState(QuantumTunerState.reserveCapacity(),
											0, 0))
							.serialize(QuantumTunerState.CODEC)
							.copyOnDeath()
							.sync(QuantumTunerState.STREAM_CODEC)
							.build());

	// --- arm weapons ---

	/** gorilla-arm state */
	public static final Supplier<AttachmentType<GorillaState>> GORILLA_STATE =
			TYPES.register("gorilla_state",
					() -> AttachmentType.builder(() -> GorillaState.NONE)
							.sync(GorillaState.STREAM_CODEC)
							.build());
	/** gorilla arm bleed state */
	public static final Supplier<AttachmentType<GorillaBleeding.State>> GORILLA_BLEED =
			TYPES.register("gorilla_bleed",
					() -> AttachmentType.builder(() -> GorillaBleeding.State.EMPTY)
							.serialize(GorillaBleeding.State.CODEC)
							.build());
	/** whether the player is currently bleeding */
	public static final Supplier<AttachmentType<Boolean>> BLEEDING = TYPES.register(
			"bleeding",
			() -> AttachmentType.builder(() -> false)
					.sync(ByteBufCodecs.BOOL)
					.build());

	// --- monowire ---

	/** monowire state (per arm) */
	public static final Supplier<AttachmentType<MonowireState>> MONOWIRE_STATE = TYPES.register(
			"monowire_state",
			() -> AttachmentType.builder(() -> MonowireState.RETRACTED)
					.sync(MonowireState.STREAM_CODEC)
					.build());
	/**
	 * Left-arm counterpart of MONOWIRE_STATE. It is synced only, so it is neither saved nor copied
	 * on death. After a respawn or relog the wire is RETRACTED again.
	 */
	public static final Supplier<AttachmentType<MonowireState>> MONOWIRE_STATE_LEFT =
			TYPES.register(
					"monowire_state_left",
					() -> AttachmentType.builder(() -> MonowireState.RETRACTED)
							.sync(MonowireState.STREAM_CODEC)
							.build());

	// --- missile launcher ---

	/** left-arm launcher deployed */
	public static final Supplier<AttachmentType<Boolean>> LAUNCHER_DEPLOYED = TYPES.register(
			"launcher_deployed",
			() -> AttachmentType.builder(() -> false)
					.sync(ByteBufCodecs.BOOL)
					.build());

	/** left-arm launcher shot count */
	public static final Supplier<AttachmentType<Integer>> LAUNCHER_SHOT = TYPES.register(
			"launcher_shot",
			() -> AttachmentType.builder(() -> 0)
					.sync(ByteBufCodecs.VAR_INT)
					.build());

	/** right arm's launcher deployed */
	public static final Supplier<AttachmentType<Boolean>> LAUNCHER_DEPLOYED_RIGHT =
			TYPES.register(
					"launcher_deployed_right",
					() -> AttachmentType.builder(() -> false)
							.sync(ByteBufCodecs.BOOL)
							.build());

	/** right arm's shot count */
	public static final Supplier<AttachmentType<Integer>> LAUNCHER_SHOT_RIGHT = TYPES.register(
			"launcher_shot_right",
			() -> AttachmentType.builder(() -> 0)
					.sync(ByteBufCodecs.VAR_INT)
					.build());

	/** left-arm launcher firing flag */
	public static final Supplier<AttachmentType<Boolean>> LAUNCHER_FIRING = TYPES.register(
			"launcher_firing",
			() -> AttachmentType.builder(() -> false)
					.sync(ByteBufCodecs.BOOL)
					.build());

	/** right-arm launcher firing flag */
	public static final Supplier<AttachmentType<Boolean>> LAUNCHER_FIRING_RIGHT =
			TYPES.register(
					"launcher_firing_right",
					() -> AttachmentType.builder(() -> false)
							.sync(ByteBufCodecs.BOOL)
							.build());

	/** heavy rounds, per arm */
	public static final Supplier<AttachmentType<Integer>> LAUNCHER_HEAVY = TYPES.register(
			"launcher_heavy",
			() -> AttachmentType.builder(() -> 0)
					.sync(ByteBufCodecs.VAR_INT)
					.build());

	/**
	 * Right-arm counterpart of LAUNCHER_HEAVY. Like every launcher value here it is synced only,
	 * so it returns to 0 on respawn or relog.
	 */
	public static final Supplier<AttachmentType<Integer>> LAUNCHER_HEAVY_RIGHT =
			TYPES.register(
					"launcher_heavy_right",
					() -> AttachmentType.builder(() -> 0)
							.sync(ByteBufCodecs.VAR_INT)
							.build());

	// --- mantis blades ---

	/** mantis blade state (per arm) */
	public static final Supplier<AttachmentType<MantisState>> MANTIS_STATE = TYPES.register(
			"mantis_state",
			() -> AttachmentType.builder(() -> MantisState.RETRACTED)
					.sync(MantisState.STREAM_CODEC)
					.build());
	/**
	 * Left-arm counterpart of MANTIS_STATE. It is synced only, so the blades read RETRACTED again
	 * after a respawn or relog.
	 */
	public static final Supplier<AttachmentType<MantisState>> MANTIS_STATE_LEFT =
			TYPES.register(
					"mantis_state_left",
					() -> AttachmentType.builder(() -> MantisState.RETRACTED)
							.sync(MantisState.STREAM_CODEC)
							.build());

	// --- arm recharge ---

	/** arm recharge state; synced, not saved */
	public static final Supplier<AttachmentType<ArmRecharge.State>> ARM_RECHARGE =
			TYPES.register("arm_recharge",
					() -> AttachmentType.builder(() -> ArmRecharge.State.NONE)
							.sync(ArmRecharge.State.STREAM_CODEC)
							.build());
}
