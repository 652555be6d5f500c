package com.norlatix.humanity;

import com.norlatix.config.NorlatixConfig;

/** The humanity formula as pure functions, no game types. Values are humanity loss on a 0..100 scale. */
public final class HumanityRules {
    public static final double MAX = 100.0;
    /**
     * Stage i of these thresholds is bit i in the stage masks below, so the array must stay
     * ascending and shorter than 32 entries.
     */
    public static final double[] THRESHOLDS = {30, 50, 70, 90, 100};
    public static final double REARM_MARGIN = 1.0;

    public static final int CAPACITY_CAP = 360;
    /**
     * Installing 180 capacity gives 25 permanent loss, and the 360 cap gives 50.
     */
    public static final double PERMANENT_PER_CAPACITY = 25.0 / 180.0;
    public static final double USE_PER_CAPACITY = 0.25;
    public static final double OVERFLOW_PER_CAPACITY = 0.25;
    public static final double ARM_HIT = 0.2;
    /** Canonical RAM charge the deck cost is scaled against. */
    public static final double QUICKHACK_FULL_USE_RAM = 20.0;

    public static final double KILL_CREATURE = 0.25;
    public static final double KILL_PERSON = 1.0;
    public static final double OWN_PET_DIED = 15.0;
    public static final double OWN_PET_KILLED = 30.0;

    /**
     * At 20 ticks per second this takes off one point of permanent loss per minute (1200 ticks).
     */
    public static final double PERMANENT_DECAY_PER_TICK = 1.0 / 1200.0;
    public static final double REMOVAL_RELIEF = 5.0;
    public static final double PET_RADIUS = 8.0;

    /** The loss at which episodes begin, taken from the configured humanity line. */
    public static double episodeStart() {
        // The config holds a humanity value, not a loss. For example, a configured 30 humanity
        // means episodes start at 70 loss.
        return MAX - NorlatixConfig.get(NorlatixConfig.EPISODE_HUMANITY);
    }

    /** Episode volume sinks to half as intensity reaches its maximum. */
    public static float episodeVolume(float intensity) {
        // Intensity 0 gives full volume 1.0 and intensity 1 gives 0.5.
        return 1.0f - 0.5f * intensity;
    }

    /** The configured strain recovery is per second; this converts it to per tick. */
    public static double strainDecayPerTick() {
        return NorlatixConfig.get(NorlatixConfig.STRAIN_RECOVERY) / 20.0;
    }

    public static double clamp(double value) {
        // NaN and infinities become 0 instead of being pinned to an end of the range.
        return Double.isFinite(value) ? Math.clamp(value, 0.0, MAX) : 0.0;
    }

    public static double total(double permanent, double temporary) {
        // Each part is clamped first so a negative part can't cancel the other, and the sum is
        // capped at MAX.
        return clamp(clamp(permanent) + clamp(temporary));
    }

    public static double humanity(double loss) {
        return MAX - clamp(loss);
    }

    public static double permanentFor(int capacityUsed) {
        return clamp(Math.max(0, capacityUsed) * PERMANENT_PER_CAPACITY);
    }

    public static double useCost(int capacity) {
        return Math.max(0, capacity) * USE_PER_CAPACITY;
    }

    /** The deck's use cost, scaled by the RAM spent relative to a full-use charge. */
    public static double quickhackCost(int deckCapacity, int ram) {
        // Example: deck capacity 40 gives use cost 10, and spending 10 RAM costs 10 * 10 / 20 = 5.
        // Negative RAM costs nothing.
        return useCost(deckCapacity) * Math.max(0, ram) / QUICKHACK_FULL_USE_RAM;
    }

    public static int strainTicksRemaining(double temporary) {
        return strainTicksRemaining(temporary, strainDecayPerTick());
    }

    /** Ticks until the given strain has decayed at the given rate, capped at Integer.MAX_VALUE. */
    public static int strainTicksRemaining(double temporary, double decayPerTick) {
        // No strain returns 0 without dividing. A zero rate makes the quotient infinite, which the
        // cap turns into Integer.MAX_VALUE.
        return temporary <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, Math.ceil(clamp(temporary) / decayPerTick));
    }

    /** Ticks between episodes, shrinking from the slowest to the fastest configured interval. Zero means the loss is
     * below the episode line. */
    public static int episodeInterval(double loss) {
        if (clamp(loss) < episodeStart()) {
            return 0;
        }
        double slowest = NorlatixConfig.ticks(NorlatixConfig.SLOWEST_EPISODE);
        double fastest = NorlatixConfig.ticks(NorlatixConfig.FASTEST_EPISODE);
        // This is geometric interpolation: fraction 0 gives the slowest interval and 1 gives the
        // fastest. With 1200 and 300 at fraction 0.5 it is 1200 * sqrt(0.25) = 600. It is never
        // below 1 tick.
        return (int) Math.max(1L, Math.round(slowest * Math.pow(fastest / slowest, fraction(loss))));
    }

    public static double berserkChance(double loss) {
        if (clamp(loss) < episodeStart()) {
            return 0.0;
        }
        double start = NorlatixConfig.get(NorlatixConfig.BERSERK_CHANCE_START);
        // The chance rises linearly from the start chance at the episode line to the max chance at
        // full loss.
        return start + (NorlatixConfig.get(NorlatixConfig.BERSERK_CHANCE_MAX) - start) * fraction(loss);
    }

    /** 0 at the episode line, 1 at full loss. */
    public static float intensity(double loss) {
        return (float) fraction(loss);
    }

    private static double fraction(double loss) {
        double start = episodeStart();
        // Loss below the line clamps to 0, so callers that skip the line check still get 0..1.
        return Math.clamp((clamp(loss) - start) / (MAX - start), 0.0, 1.0);
    }

    public static int reachedStages(double loss) {
        int mask = 0;
        for (int i = 0; i < THRESHOLDS.length; i++) {
            // The tolerance lets loss that lands just under a threshold through rounding
            // (29.9999999) count as reaching 30.
            if (loss + 1.0e-6 >= THRESHOLDS[i]) {
                mask |= 1 << i;
            }
        }
        return mask;
    }

    /**
     * A stage's bit clears only once loss falls more than REARM_MARGIN below it, so hovering near
     * a threshold can't refire it. Example: the 50 stage rearms below 49.
     */
    public static int rearm(int mask, double loss) {
        for (int i = 0; i < THRESHOLDS.length; i++) {
            if (loss < THRESHOLDS[i] - REARM_MARGIN) {
                mask &= ~(1 << i);
            }
        }
        return mask;
    }

    /**
     * This returns the highest reached stage whose bit is not yet set, or -1. It does not set the
     * bit itself.
     */
    public static int crossed(int mask, double loss) {
        int stage = -1;
        for (int i = 0; i < THRESHOLDS.length; i++) {
            if (loss + 1.0e-6 >= THRESHOLDS[i] && (mask & 1 << i) == 0) {
                stage = i;
            }
        }
        return stage;
    }
}
