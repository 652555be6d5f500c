// Stand-in for NeoForge's CriticalHitEvent: the game is not available here.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Decides whether a player's attack is critical and by how much it multiplies. */
public class CriticalHitEvent extends PlayerEvent {
	private final Entity target;
	private boolean critical;
	private float multiplier;

	public CriticalHitEvent(Player player, Entity target, float multiplier, boolean critical) {
		super(player);
		this.target = target;
		this.multiplier = multiplier;
		this.critical = critical;
	}

	public Entity getTarget() {
		return target;
	}

	public boolean isCriticalHit() {
		return critical;
	}

	public void setCriticalHit(boolean critical) {
		this.critical = critical;
	}

	public float getDamageMultiplier() {
		return multiplier;
	}

	public void setDamageMultiplier(float multiplier) {
		this.multiplier = multiplier;
	}
}
