// Stand-in for Minecraft's MobEffectInstance: the game is not available here.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** An effect on an entity with its remaining ticks and level (amplifier 0 = level I). */
public class MobEffectInstance {
	private final Holder<MobEffect> effect;
	private final int amplifier;
	private int duration;

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public Holder<MobEffect> getEffect() { return effect; }

	public int getDuration() { return duration; }

	public int getAmplifier() { return amplifier; }

	/** Counts one tick down; false once the effect has run out. */
	public boolean tick() { return --duration > 0; }
}
