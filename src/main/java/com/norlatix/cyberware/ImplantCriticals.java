package com.norlatix.cyberware;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The scope GorillaCombat opens around a critical-hit roll made by an implant weapon; nothing reads it yet. */
public final class ImplantCriticals {
	public enum Weapon {
		FIST
	}

	public interface Scope extends AutoCloseable {
		@Override
		void close();
	}

	public static Scope hit(Player attacker, Entity target, Weapon weapon) {
		return () -> {
		};
	}
}
