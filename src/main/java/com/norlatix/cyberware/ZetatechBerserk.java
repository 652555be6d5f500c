package com.norlatix.cyberware;

import com.norlatix.config.ImplantSettings;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The Zetatech Berserk operating system: toggled on for duration_seconds, then it cools down for
 * cooldown_seconds. It ends early when toggled off or when the implant stops working.
 */
@EventBusSubscriber(modid = "norlatix")
public final class ZetatechBerserk {
	/** Id of the berserk cooldown timer. */
	public static final ResourceLocation TIMER = ResourceLocation.fromNamespaceAndPath("norlatix", "zetatech_berserk");

	public static boolean active(Player p) {
		return p.getData(PlayerData.BERSERK_STATE).activeTicks() > 0;
	}

	/** Ends a running berserk, or starts one once the cooldown is over. */
	public static void toggle(Player p) {
		if (active(p))
			end(p, true);
		else if (p.getData(PlayerData.BERSERK_STATE).cooldown() == 0)
			p.setData(PlayerData.BERSERK_STATE,
					new BerserkState(ImplantSettings.ticks("zetatech_berserk", "duration_seconds", 200), 0));
	}

	/** Stops a running berserk; cooldown starts the full cooldown. Does nothing when none runs. */
	public static void end(Player p, boolean cooldown) {
		if (!active(p))
			return;
		p.setData(PlayerData.BERSERK_STATE, new BerserkState(0, cooldown
				? ImplantSettings.cooldown("zetatech_berserk", 1200) : p.getData(PlayerData.BERSERK_STATE).cooldown()));
	}

	@SubscribeEvent
	public static void tick(PlayerTickEvent.Post event) {
		Player p = event.getEntity();
		// Players without stored state are skipped, since getData would attach a default.
		if (p.level().isClientSide() || !p.hasData(PlayerData.BERSERK_STATE))
			return;
		BerserkState s = p.getData(PlayerData.BERSERK_STATE);
		if (s.activeTicks() == 1 || s.activeTicks() > 0 && !Implant.ZETATECH_BERSERK.active(p))
			end(p, true);
		else if (s.activeTicks() > 0 || s.cooldown() > 0)
			p.setData(PlayerData.BERSERK_STATE,
					new BerserkState(Math.max(0, s.activeTicks() - 1), Math.max(0, s.cooldown() - 1)));
	}
}
