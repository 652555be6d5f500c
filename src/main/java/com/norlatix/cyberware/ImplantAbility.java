package com.norlatix.cyberware;

import com.norlatix.netrunning.Netrunning;

import net.minecraft.world.entity.player.Player;

/** Abilities a player turns on from the client; the ordinal goes on the wire (Activate packet). */
public enum ImplantAbility {
	/** toggles the Kiroshi scan; turning it on needs optics and working cyberware */
	OPTICAL_SCAN,
	/** starts the cyberdeck overclock */
	OVERCLOCK;

	/** server side */
	public void activate(Player player) {
		switch (this) {
			case OPTICAL_SCAN -> {
				if (ImplantEffects.scanning(player))
					ImplantEffects.scan(player, false);
				else if (ImplantEffects.hasOptics(player) && !DisabledNotice.blocked(player))
					ImplantEffects.scan(player, true);
			}
			case OVERCLOCK -> {
				if (!DisabledNotice.blocked(player))
					Netrunning.overclock(player);
			}
		}
	}
}
