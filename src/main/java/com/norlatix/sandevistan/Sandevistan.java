package com.norlatix.sandevistan;

import com.norlatix.config.ImplantSettings;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.cyberware.SandevistanImplant;
import com.norlatix.cyberware.SandevistanState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The sandevistan operating system: toggled on for duration_seconds, then it cools down for
 * cooldown_seconds. While it runs, time slows by slowdown_percent within slowdown_radius of its
 * user, the user excluded.
 */
@EventBusSubscriber(modid = "norlatix")
public final class Sandevistan {
	public static boolean isActive(Player p) {
		return p.getData(PlayerData.SANDEVISTAN_STATE).activeTicks() > 0;
	}

	/** Stops it and starts the full cooldown. */
	public static void deactivate(ServerPlayer p) {
		p.setData(PlayerData.SANDEVISTAN_STATE, new SandevistanState(0, ImplantSettings.cooldown("sandevistan", 600)));
	}

	/** Stops a running sandevistan, or starts one once the cooldown is over. */
	public static void toggle(ServerPlayer p) {
		if (isActive(p))
			deactivate(p);
		else if (p.getData(PlayerData.SANDEVISTAN_STATE).cooldown() == 0)
			p.setData(PlayerData.SANDEVISTAN_STATE,
					new SandevistanState(ImplantSettings.ticks("sandevistan", "duration_seconds", 160), 0));
	}

	/**
	 * Percent (0 to 100) by which time runs slower at pos: slowdown_percent while any player with a
	 * running sandevistan stands within slowdown_radius of it, else 0. Works on both sides.
	 */
	public static int slowdownPercentAt(Level level, Vec3 pos) {
		return slowdownPercentAt(level, pos, null);
	}

	/** The same rule at the entity, whose own sandevistan does not slow it; null gives 0. */
	public static int slowdownPercentAt(Entity entity) {
		return entity == null ? 0 : slowdownPercentAt(entity.level(), entity.position(), entity);
	}

	private static int slowdownPercentAt(Level level, Vec3 pos, Entity except) {
		double radius = ImplantSettings.stat("sandevistan", "slowdown_radius", 16);
		for (Player user : level.players())
			if (user != except && isActive(user) && user.distanceToSqr(pos) <= radius * radius)
				return Mth.clamp(ImplantSettings.istat("sandevistan", "slowdown_percent", 50), 0, 100);
		return 0;
	}

	@SubscribeEvent
	public static void tick(PlayerTickEvent.Post event) {
		// Players without stored state are skipped, since getData would attach a default.
		if (!(event.getEntity() instanceof ServerPlayer p) || !p.hasData(PlayerData.SANDEVISTAN_STATE))
			return;
		SandevistanState s = p.getData(PlayerData.SANDEVISTAN_STATE);
		// It runs out, or stops once the implant no longer works.
		if (s.activeTicks() == 1 || s.activeTicks() > 0 && !SandevistanImplant.active(p))
			deactivate(p);
		else if (s.activeTicks() > 0 || s.cooldown() > 0)
			p.setData(PlayerData.SANDEVISTAN_STATE,
					new SandevistanState(Math.max(0, s.activeTicks() - 1), Math.max(0, s.cooldown() - 1)));
	}
}
