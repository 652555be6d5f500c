/*
 * Holds a player's humanity as an immutable record. Its compact constructor clamps both loss parts
 * to 0..100 and turns a null suppression into NONE, so no instance holds out-of-range loss.
 * Changes return new copies through the with and stages methods. relieveStrain drains visible
 * temporary loss first and passes any remainder to the suppression. The nested View is a float
 * snapshot for the HUD and has its own hand-written network codec.
 */
package com.norlatix.humanity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A player's humanity loss, split into permanent and temporary parts, plus reached stages and active suppression. */
public record HumanityState(double permanent, double temporary, int stages, Suppression suppression) {
    /**
     * Stages of -1 marks the reached-stage mask as not yet computed. initialized then fills it in,
     * instead of reading it as "no stages reached".
     */
    public static final HumanityState EMPTY = new HumanityState(0.0, 0.0, -1, Suppression.NONE);

    /**
     * Every key is optional, with the same defaults as EMPTY. Saved data missing a key therefore
     * decodes that field like EMPTY, and decoded values still pass through the clamping
     * constructor.
     */
    public static final Codec<HumanityState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.DOUBLE.optionalFieldOf("permanent", 0.0).forGetter(HumanityState::permanent),
            Codec.DOUBLE.optionalFieldOf("temporary", 0.0).forGetter(HumanityState::temporary),
            Codec.INT.optionalFieldOf("stages", -1).forGetter(HumanityState::stages),
            Suppression.CODEC.optionalFieldOf("suppression", Suppression.NONE).forGetter(HumanityState::suppression)
    ).apply(instance, HumanityState::new));

    public HumanityState {
        // HumanityRules.clamp maps NaN and infinities to 0 and pins other values into 0..100, so
        // later arithmetic can rely on finite, bounded parts.
        permanent = HumanityRules.clamp(permanent);
        temporary = HumanityRules.clamp(temporary);
        if (suppression == null) {
            suppression = Suppression.NONE;
        }
    }

    public double loss() {
        return HumanityRules.total(permanent, temporary);
    }

    public HumanityState initialized() {
        // Example: permanent 40 and temporary 15 give loss 55. That reaches the 30 and 50
        // thresholds, so the mask becomes 3. Any existing mask, even 0, is kept as is.
        return stages >= 0 ? this : new HumanityState(permanent, temporary, HumanityRules.reachedStages(loss()), suppression);
    }

    public HumanityState with(double permanent, double temporary) {
        return new HumanityState(permanent, temporary, stages, suppression);
    }

    public HumanityState with(Suppression suppression) {
        return new HumanityState(permanent, temporary, stages, suppression);
    }

    public HumanityState stages(int stages) {
        return new HumanityState(permanent, temporary, stages, suppression);
    }

    /** Relieves visible strain first; any remainder decays the suppressed amount, and the suppression advances. */
    public HumanityState relieveStrain(double amount) {
        // Example: temporary 3 and amount 5 clear all 3 visible points and send the other 2 to
        // decayTemporary. Negative amounts count as zero, and next() still advances the
        // suppression.
        double visible = Math.min(temporary, Math.max(0.0, amount));
        Suppression held = suppression.decayTemporary(Math.max(0.0, amount - visible)).next();
        return new HumanityState(permanent, temporary - visible, stages, held);
    }

    /** The HUD's view of a player's humanity. */
    public record View(float permanent, float temporary, float chrome, float suppressed, int protectionTicks, boolean returning) {
        public static final View EMPTY = new View(0.0f, 0.0f, 0.0f, 0.0f, 0, false);

        public static final StreamCodec<ByteBuf, View> STREAM_CODEC = new StreamCodec<>() {
            @Override
            public View decode(ByteBuf buffer) {
                // Read order must mirror encode exactly: four floats, a var-int for protection
                // ticks, then the boolean.
                return new View(buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat(),
                        ByteBufCodecs.VAR_INT.decode(buffer), buffer.readBoolean());
            }

            @Override
            public void encode(ByteBuf buffer, View value) {
                buffer.writeFloat(value.permanent);
                buffer.writeFloat(value.temporary);
                buffer.writeFloat(value.chrome);
                buffer.writeFloat(value.suppressed);
                ByteBufCodecs.VAR_INT.encode(buffer, value.protectionTicks);
                buffer.writeBoolean(value.returning);
            }
        };

        /**
         * Recomputed from the float parts with the same clamped sum as the record's own loss.
         */
        public double loss() {
            return HumanityRules.total(permanent, temporary);
        }

        public double humanity() {
            return HumanityRules.humanity(loss());
        }
    }
}
