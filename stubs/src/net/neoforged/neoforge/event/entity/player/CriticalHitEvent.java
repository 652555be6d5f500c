// Stand-in for NeoForge's CriticalHitEvent: the game is not available here.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class CriticalHitEvent extends PlayerEvent {
	private final Entity target;
	private final boolean critical;
	private final float multiplier;

	public CriticalHitEvent(Player player, Entity target, float multiplier, boolean critical) {
		super(player);
		this.target = target;
		this.multiplier = multiplier;
		this.critical = critical;
	}

	public Entity getTarget() { return target; }

	public boolean isCriticalHit() { return critical; }

	public float getDamageMultiplier() { return multiplier; }
}
