package com.norlatix.cyberware;

import com.norlatix.body.BodyPart;
import com.norlatix.body.LimbAttachments;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Shared effects of installed implants: whether a site works, the optical scan bit and its
 * clocks, and the attribute modifiers socket implants grant.
 */
@EventBusSubscriber(modid = "norlatix")
public final class ImplantEffects {
	/** CATALOGUE_FLAGS bit set while the optical scan runs */
	private static final int SCANNING = 1;

	/** An implant site works while the body is intact, as SandevistanImplant.active asks. */
	public static boolean functional(Player player, ImplantCategory category) {
		return !LimbAttachments.get(player).isMissing(BodyPart.BODY);
	}

	/** Re-applies the attack damage and max health that socket implants grant. */
	public static void updateAttributes(Player player) {
		CyberwareArmor.apply(player, Attributes.ATTACK_DAMAGE, "attack_damage_bonus");
		CyberwareArmor.apply(player, Attributes.MAX_HEALTH, "max_health_bonus");
	}

	/** After an implant left its socket: the scan stops with the last optic. */
	public static void removed(Player player, Implant implant) {
		if (KiroshiOptics.optic(implant) && !hasOptics(player))
			scan(player, false);
	}

	public static boolean scanning(Player player) {
		return (player.getData(PlayerData.CATALOGUE_FLAGS) & SCANNING) != 0;
	}

	static void scan(Player player, boolean on) {
		int flags = player.getData(PlayerData.CATALOGUE_FLAGS);
		int next = on ? flags | SCANNING : flags & ~SCANNING;
		if (next != flags)
			player.setData(PlayerData.CATALOGUE_FLAGS, next);
	}

	public static ImplantData state(Player player) {
		return player.getData(PlayerData.CATALOGUE_STATE);
	}

	public static boolean hasOptics(Player player) {
		return KiroshiOptics.installed(player) != null;
	}

	public static boolean melee(DamageSource source) {
		return source.is(DamageTypes.PLAYER_ATTACK) || source.is(DamageTypes.MOB_ATTACK)
				|| source.is(DamageTypes.MOB_ATTACK_NO_AGGRO);
	}

	/** No implant changes the melee interval; it is only kept at one tick or more. */
	public static int meleeInterval(Player player, int ticks) {
		return Math.max(1, ticks);
	}

	public static float attackExhaustion(Player player, float base) {
		return base;
	}

	/**
	 * Keeps the scan_after clock full while scanning, so a player stays scanned for
	 * KiroshiOptics.AFTER_SCAN ticks after the scan ends, and runs every clock down. The server
	 * also ends a scan without optics.
	 */
	@SubscribeEvent
	public static void tick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		ImplantData state = state(player);
		ImplantData next = state.tick();
		if (scanning(player))
			next = next.with("scan_after", KiroshiOptics.AFTER_SCAN);
		if (!next.equals(state))
			player.setData(PlayerData.CATALOGUE_STATE, next);
		if (!player.level().isClientSide() && scanning(player) && !hasOptics(player))
			scan(player, false);
	}

	/**
	 * Transient modifiers are not saved, so they are applied again on login and on the new
	 * player of a respawn, whose implants were already copied over.
	 */
	@SubscribeEvent
	public static void login(PlayerEvent.PlayerLoggedInEvent event) {
		CyberwareArmor.update(event.getEntity());
		updateAttributes(event.getEntity());
	}

	@SubscribeEvent
	public static void cloned(PlayerEvent.Clone event) {
		CyberwareArmor.update(event.getEntity());
		updateAttributes(event.getEntity());
	}
}
