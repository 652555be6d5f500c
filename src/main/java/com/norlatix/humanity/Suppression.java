package com.norlatix.humanity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.norlatix.config.NorlatixConfig;

/**
 * Loss held back by an immunosuppressant. A dose moves a percent of the visible loss into storage
 * and starts a protection timer; once it runs out the stored loss returns, permanent loss first.
 * Server-only: it is saved inside HumanityState but never synced.
 */
public record Suppression(Grade grade, double storedPermanent, double storedTemporary, int protectionTicks) {
	public static final Suppression NONE = new Suppression(Grade.NONE, 0, 0, 0);

	/** Every field is optional; an unknown grade name reads as NONE. */
	public static final Codec<Suppression> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.xmap(Grade::byName, Grade::name).optionalFieldOf("grade", Grade.NONE).forGetter(Suppression::grade),
			Codec.DOUBLE.optionalFieldOf("permanent", 0.0).forGetter(Suppression::storedPermanent),
			Codec.DOUBLE.optionalFieldOf("temporary", 0.0).forGetter(Suppression::storedTemporary),
			Codec.INT.optionalFieldOf("protection", 0).forGetter(Suppression::protectionTicks)
	).apply(instance, Suppression::new));

	/** A stored part not above 1e-9 becomes 0, so no residue keeps it holding. */
	public Suppression {
		if (!(storedPermanent > 1.0e-9)) storedPermanent = 0;
		if (!(storedTemporary > 1.0e-9)) storedTemporary = 0;
	}

	/** The immunosuppressant strengths; values are read from the server config on each call. */
	public enum Grade {
		NONE, STANDARD, MILITARY;

		/** Percent of each visible loss part that a dose moves into storage. */
		public double removal() {
			return switch (this) {
				case NONE -> 0;
				case STANDARD -> NorlatixConfig.get(NorlatixConfig.STANDARD_SUPPRESSED);
				case MILITARY -> NorlatixConfig.get(NorlatixConfig.MILITARY_SUPPRESSED);
			};
		}

		/** Protection length in ticks (NONE gives 0, since ticks() floors at 1). */
		public int protection() {
			return switch (this) {
				case NONE -> 0;
				case STANDARD -> NorlatixConfig.ticks(NorlatixConfig.STANDARD_DURATION);
				case MILITARY -> NorlatixConfig.ticks(NorlatixConfig.MILITARY_DURATION);
			};
		}

		/**
		 * Loss points returned per second once protection ends: a full-strength dose comes back
		 * over the configured return seconds (standard 20/5 = 4, military 100/1 = 100).
		 */
		public double returnPerSecond() {
			return switch (this) {
				case NONE -> 0;
				case STANDARD -> removal() / NorlatixConfig.get(NorlatixConfig.STANDARD_RETURN);
				case MILITARY -> removal() / NorlatixConfig.get(NorlatixConfig.MILITARY_RETURN);
			};
		}

		static Grade byName(String name) {
			for (Grade grade : values()) if (grade.name().equals(name)) return grade;
			return NONE;
		}
	}

	/** The loss a dose took from each visible part, their sum, and the suppression after it. */
	public record Dose(double permanent, double temporary, double total, Suppression next) {}

	/** The suppression after a decay and the stored amount the decay drained. */
	public record Decayed(Suppression next, double amount) {}

	/** The suppression after a tick and the loss it handed back to each part. */
	public record Returned(Suppression next, double permanent, double temporary) {}

	public double stored() { return storedPermanent + storedTemporary; }

	public boolean protecting() { return protectionTicks > 0; }

	public boolean holding() { return stored() > 0; }

	public boolean returning() { return !protecting() && holding(); }

	/**
	 * Moves the grade's percent of the given visible parts into storage. Protection never shortens:
	 * it becomes the longer of what remains and the grade's full length. NONE (or null) takes
	 * nothing and leaves the timer alone.
	 */
	public Dose dose(double permanent, double temporary, Grade grade) {
		if (grade == null || grade == Grade.NONE) return new Dose(0, 0, 0, this);
		double fraction = grade.removal() / 100.0, p = permanent * fraction, t = temporary * fraction;
		return new Dose(p, t, p + t, new Suppression(grade, storedPermanent + p, storedTemporary + t,
				Math.max(protectionTicks, grade.protection())));
	}

	/** Drains up to amount of held permanent loss (non-positive or NaN drains nothing). */
	public Decayed decayPermanent(double amount) {
		double drained = amount > 0 ? Math.min(amount, storedPermanent) : 0;
		return drained == 0 ? new Decayed(this, 0)
				: new Decayed(new Suppression(grade, storedPermanent - drained, storedTemporary, protectionTicks), drained);
	}

	/** Drains up to amount of held strain (non-positive or NaN drains nothing). */
	public Decayed decayTemporary(double amount) {
		double drained = amount > 0 ? Math.min(amount, storedTemporary) : 0;
		return drained == 0 ? new Decayed(this, 0)
				: new Decayed(new Suppression(grade, storedPermanent, storedTemporary - drained, protectionTicks), drained);
	}

	/**
	 * One server tick. While protecting, the timer counts down and nothing returns (not even on the
	 * expiry tick). Afterwards up to returnPerSecond/20 points come back, permanent first, never
	 * more than the free humanity; what does not fit stays held.
	 */
	public Returned tick(double freeHumanity) {
		if (protecting())
			return new Returned(new Suppression(grade, storedPermanent, storedTemporary, protectionTicks - 1), 0, 0);
		if (!holding()) return new Returned(this, 0, 0);
		double budget = Math.min(stored(), Math.min(grade.returnPerSecond() / 20.0, freeHumanity > 0 ? freeHumanity : 0));
		double p = Math.min(storedPermanent, budget), t = Math.min(storedTemporary, budget - p);
		return new Returned(new Suppression(grade, storedPermanent - p, storedTemporary - t, 0), p, t);
	}
}
