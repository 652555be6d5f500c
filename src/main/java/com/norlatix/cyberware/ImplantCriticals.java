package com.norlatix.cyberware;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Marks a critical-hit roll as made by an implant weapon for as long as its scope is open. */
public final class ImplantCriticals {
	public enum Weapon {
		FIST
	}

	/** Closing restores the hit that was open before, so scopes nest. */
	public interface Scope extends AutoCloseable {
		@Override
		void close();
	}

	private record Hit(Player attacker, Entity target, Weapon weapon) {
	}

	private static final ThreadLocal<Hit> CURRENT = new ThreadLocal<>();

	public static Scope hit(Player attacker, Entity target, Weapon weapon) {
		Hit before = CURRENT.get();
		CURRENT.set(new Hit(attacker, target, weapon));
		return () -> CURRENT.set(before);
	}
}
