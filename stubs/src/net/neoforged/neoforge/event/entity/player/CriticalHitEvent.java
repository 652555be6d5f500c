// Stand-in for NeoForge's CriticalHitEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
	private final float multiplier;
	private final boolean critical;

	/**
	 * Drops target, which NeoForge's event returns from getTarget.
	 */
	public CriticalHitEvent(Player player, Entity target, float multiplier, boolean critical) {
		super(player);
		this.multiplier = multiplier;
		this.critical = critical;
	}

	public boolean isCriticalHit() { return critical; }

	public float getDamageMultiplier() { return multiplier; }
}
