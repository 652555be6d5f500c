package com.norlatix.body;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norlatix.compat.ragdoll.DetachedRagdolls;
import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.cyberware.Installing;
import com.norlatix.humanity.Humanity;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Cyber limbs fitted in place of arms and legs, with their synthskin covers. Saved, kept through
 * death and synced. A removed limb is handed back, or dropped as a physics ragdoll part when Sable
 * and the ragdoll mod are loaded.
 */
public final class CyberLimbs {
	public static final DeferredRegister<AttachmentType<?>> TYPES =
			DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "norlatix");
	public static final Supplier<AttachmentType<State>> DATA = TYPES.register("cyber_limbs",
			() -> AttachmentType.builder(() -> State.EMPTY)
					.serialize(State.CODEC)
					.copyOnDeath()
					.sync(State.STREAM_CODEC)
					.build());

	/** The parts a cyber limb can replace. */
	public static final List<BodyPart> PARTS =
			List.of(BodyPart.LEFT_ARM, BodyPart.RIGHT_ARM, BodyPart.LEFT_LEG, BodyPart.RIGHT_LEG);

	/** Both fields are bitmasks over 1 << part.ordinal(). */
	public record State(int installed, int synthskin) {
		public static final State EMPTY = new State(0, 0);
		public static final Codec<State> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				Codec.INT.optionalFieldOf("installed", 0).forGetter(State::installed),
				Codec.INT.optionalFieldOf("synthskin", 0).forGetter(State::synthskin)
		).apply(instance, State::new));
		public static final StreamCodec<ByteBuf, State> STREAM_CODEC = StreamCodec.composite(
				ByteBufCodecs.VAR_INT, State::installed,
				ByteBufCodecs.VAR_INT, State::synthskin,
				State::new);
	}

	/** The limb a player asked to fit next; it stays until replaced. */
	private static final Map<Player, BodyPart> REQUESTED = new WeakHashMap<>();

	public static State get(Player player) {
		return player.getData(DATA);
	}

	public static boolean has(Player player, BodyPart part) {
		return (get(player).installed() & 1 << part.ordinal()) != 0;
	}

	/** The cyber limb item for the part: a cyber arm or a cyber leg. */
	public static ItemStack item(BodyPart part) {
		return part == BodyPart.LEFT_LEG || part == BodyPart.RIGHT_LEG
				? CyberwareItems.CYBER_LEG.toStack() : CyberwareItems.CYBER_ARM.toStack();
	}

	public static void request(Player player, BodyPart part) {
		REQUESTED.put(player, part);
	}

	/** Covers a fitted limb with synthskin (true) or bares its chrome (false). */
	public static void synthskin(Player player, BodyPart part, boolean on) {
		if (!has(player, part)) return;
		State state = get(player);
		int bit = 1 << part.ordinal();
		player.setData(DATA, new State(state.installed(), on ? state.synthskin() | bit : state.synthskin() & ~bit));
	}

	/**
	 * Fits a held cyber limb: onto the requested part if the item fits it and it is free, else
	 * onto the first free part it fits. The main hand is tried first.
	 */
	public static boolean installHeld(Player player) {
		if (!Installing.canOperate(player)) return false;
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack held = player.getItemInHand(hand);
			BodyPart part = REQUESTED.get(player);
			if (part == null || !fits(player, part, held)) part = PARTS.stream().filter(p -> fits(player, p, held)).findFirst().orElse(null);
			if (part == null) continue;
			Component name = held.getHoverName();
			held.shrink(1);
			State state = get(player);
			player.setData(DATA, new State(state.installed() | 1 << part.ordinal(), state.synthskin()));
			LimbAttachments.set(player, part, false);
			player.displayClientMessage(Component.translatable("message.norlatix.internal_installed", name), true);
			return true;
		}
		return false;
	}

	private static boolean fits(Player player, BodyPart part, ItemStack held) {
		return !held.isEmpty() && !has(player, part) && ItemStack.isSameItem(item(part), held);
	}

	/** Takes the limb off, leaving the part missing, and hands the limb back or drops it as a ragdoll part. */
	public static boolean remove(Player player, BodyPart part) {
		if (!Installing.canOperate(player) || !has(player, part)) return false;
		State state = get(player);
		int bit = 1 << part.ordinal();
		player.setData(DATA, new State(state.installed() & ~bit, state.synthskin() & ~bit));
		LimbAttachments.set(player, part, true);
		Humanity.removed(player);
		ItemStack limb = item(part);
		boolean arm = part == BodyPart.LEFT_ARM || part == BodyPart.RIGHT_ARM;
		if (!(ModList.get().isLoaded("sable") && ModList.get().isLoaded("sableplayerragdoll")
				&& DetachedRagdolls.spawn(player, part, true, limb, player.position().add(0, arm ? 1.3 : 0.5, 0))))
			Installing.returnItem(player, limb);
		player.displayClientMessage(Component.translatable("message.norlatix.internal_removed", limb.getHoverName()), true);
		return true;
	}
}
