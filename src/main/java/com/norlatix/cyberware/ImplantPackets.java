/*
 * Registers the server-bound handlers for player-driven implant actions and defines each payload
 * record with its stream codec. Every handler takes the sending player from the context and
 * forwards the request to color storage, movement, cyberlimb, arm-control, surgery-removal or
 * ability code. Actions travel as integer codes declared on the records, and the handlers switch
 * on them, so a code with no matching case does nothing. Removal requests pick their kind through
 * the first field of Surgery.Removal: -1 for an arm, -2 for the operating system, -3 for a limb,
 * and a socket category otherwise.
 */
package com.norlatix.cyberware;

import com.norlatix.body.BodyPart;
import com.norlatix.body.CyberLimbs;
import com.norlatix.surgery.Surgery;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client-to-server packets for player-driven implant actions. */
public final class ImplantPackets {
    /**
     * Each payload opens its own registrar; the arm payload uses version string "3" and every
     * other payload uses "1".
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(SetColor.TYPE, SetColor.CODEC, (packet, context) -> {
            // Only the key is checked; when ImplantColors rejects it, the packet is dropped before
            // any player data is read or written.
            if (!ImplantColors.valid(packet.key())) return;
            Player player = context.player();
            // The rgb int is stored as sent: with(...) yields the updated color map, and setData
            // writes it back to the attachment.
            player.setData(PlayerData.IMPLANT_COLORS, player.getData(PlayerData.IMPLANT_COLORS).with(packet.key(), packet.rgb()));
        });
        event.registrar("1").playToServer(JumpInput.TYPE, JumpInput.CODEC, (packet, context) -> {
            // The raw action code goes straight to MovementImplants.request, which interprets it.
            MovementImplants.request(context.player(), packet.action());
        });
        event.registrar("1").playToServer(Limb.TYPE, Limb.CODEC, (packet, context) -> {
            Player player = context.player();
            BodyPart part = packet.limb();
            // limb() returns null for an out-of-range index or a part outside CyberLimbs.PARTS, so
            // those packets are ignored.
            if (part == null) return;
            switch (packet.action()) {
                case Limb.TARGET -> CyberLimbs.request(player, part);
                // Category -3 marks a limb removal, and the index is the part's ordinal.
                case Limb.REMOVE -> Surgery.requestRemoval(player, new Surgery.Removal(-3, part.ordinal()));
                // Both skin actions share one call: the flag is true for SYNTHSKIN and false for
                // CHROME.
                case Limb.SYNTHSKIN, Limb.CHROME -> CyberLimbs.synthskin(player, part, packet.action() == Limb.SYNTHSKIN);
            }
        });
        event.registrar("3").playToServer(Arm.TYPE, Arm.CODEC, (packet, context) -> {
            Player player = context.player();
            // Only TOGGLE, ACT, CHARGE and RELEASE are gated by DisabledNotice.blocked; REMOVE,
            // TARGET and CANCEL still run while the player is blocked.
            if ((packet.action() == Arm.TOGGLE || packet.action() == Arm.ACT || packet.action() == Arm.CHARGE || packet.action() == Arm.RELEASE)
                    && DisabledNotice.blocked(player)) return;
            switch (packet.action()) {
                case Arm.TOGGLE -> ArmControls.toggle(player);
                case Arm.ACT -> ArmControls.act(player, packet.arm(), packet.target());
                // The raw side value (1 for left, 0 for right) becomes the removal index under
                // category -1, not the decoded HumanoidArm.
                case Arm.REMOVE -> Surgery.requestRemoval(player, new Surgery.Removal(-1, packet.side()));
                case Arm.TARGET -> ArmImplants.request(player, packet.arm());
                case Arm.CHARGE -> ArmControls.charge(player, packet.arm());
                case Arm.RELEASE -> ArmControls.release(player, packet.arm(), packet.target());
                case Arm.CANCEL -> ArmControls.cancel(player, packet.arm());
            }
        });
        event.registrar("1").playToServer(RemoveOperatingSystem.TYPE, RemoveOperatingSystem.CODEC, (packet, context) -> {
            // The payload carries no data, so category -2 is always paired with index 0.
            Surgery.requestRemoval(context.player(), new Surgery.Removal(-2, 0));
        });
        event.registrar("1").playToServer(RemoveInternal.TYPE, RemoveInternal.CODEC, (packet, context) -> {
            // Category and index are forwarded unchanged as the client sent them.
            Surgery.requestRemoval(context.player(), new Surgery.Removal(packet.category(), packet.index()));
        });
        event.registrar("1").playToServer(Activate.TYPE, Activate.CODEC, (packet, context) -> {
            // The ability is an ordinal into ImplantAbility; with five constants, for example, 5
            // or -1 fails this check and nothing activates.
            if (packet.ability() >= 0 && packet.ability() < ImplantAbility.values().length) {
                ImplantAbility.values()[packet.ability()].activate(context.player());
            }
        });
    }

    public record SetColor(String key, int rgb) implements CustomPacketPayload {
        public static final Type<SetColor> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("norlatix", "implant_color"));
        /**
         * The key is written as a UTF-8 string capped at 64 characters, and rgb as a fixed
         * four-byte int, in that order.
         */
        public static final StreamCodec<ByteBuf, SetColor> CODEC = StreamCodec.composite(
                ByteBufCodecs.stringUtf8(64), SetColor::key,
                ByteBufCodecs.INT, SetColor::rgb,
                SetColor::new);

        @Override
        public Type<SetColor> type() {
            return TYPE;
        }
    }

    /** Client-initiated arm command: toggle implants, act, charge, release, cancel, or remove an arm. */
    public record Arm(int action, int side, int target) implements CustomPacketPayload {
        /**
         * Sentinel stored in target when an action has no target.
         */
        public static final int NO_TARGET = -1;
        public static final Type<Arm> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("norlatix", "arm_control"));
        /**
         * The three fields are written as var-ints in the order action, side, target, and decoding
         * reads them back in that same order.
         */
        public static final StreamCodec<ByteBuf, Arm> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Arm::action,
                ByteBufCodecs.VAR_INT, Arm::side,
                ByteBufCodecs.VAR_INT, Arm::target,
                Arm::new);

        /**
         * Convenience constructor for actions that need no target; it fills in NO_TARGET.
         */
        public Arm(int action, int side) {
            this(action, side, NO_TARGET);
        }

        public static Arm of(int action, HumanoidArm side) {
            return of(action, side, NO_TARGET);
        }

        public static Arm of(int action, HumanoidArm side, int target) {
            // LEFT encodes as 1; any other value, RIGHT included, encodes as 0.
            return new Arm(action, side == HumanoidArm.LEFT ? 1 : 0, target);
        }

        public HumanoidArm arm() {
            // Decoding treats only 1 as left, so any other side value, such as 2 or -1, reads as
            // the right arm.
            return side == 1 ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
        }

        /**
         * These action codes go over the wire, so client and server must agree on every value.
         */
        public static final int TOGGLE = 0;
        public static final int ACT = 1;
        public static final int REMOVE = 2;
        public static final int TARGET = 3;
        public static final int CHARGE = 4;
        public static final int RELEASE = 5;
        public static final int CANCEL = 6;

        @Override
        public Type<Arm> type() {
            return TYPE;
        }
    }

    /** Client-initiated cyberlimb action: install, remove, or toggle synthskin on a limb. */
    public record Limb(int action, int part) implements CustomPacketPayload {
        /**
         * Limb action codes sent on the wire; the handler switches on them.
         */
        public static final int TARGET = 0;
        public static final int REMOVE = 1;
        public static final int SYNTHSKIN = 2;
        public static final int CHROME = 3;

        public static final Type<Limb> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("norlatix", "limb_frame"));
        public static final StreamCodec<ByteBuf, Limb> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Limb::action,
                ByteBufCodecs.VAR_INT, Limb::part,
                Limb::new);

        public static Limb of(int action, BodyPart part) {
            // The part travels as its enum ordinal, so both sides need the same BodyPart order.
            return new Limb(action, part.ordinal());
        }

        /** The targeted part, or null when the index is invalid or not a cyberlimb part. */
        public BodyPart limb() {
            BodyPart[] parts = BodyPart.values();
            // For example, index 99, or a valid part that is not in CyberLimbs.PARTS, yields null.
            return part >= 0 && part < parts.length && CyberLimbs.PARTS.contains(parts[part]) ? parts[part] : null;
        }

        @Override
        public Type<Limb> type() {
            return TYPE;
        }
    }

    public record JumpInput(int action) implements CustomPacketPayload {
        public static final Type<JumpInput> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("norlatix", "implant_jump"));
        /**
         * A single var-int maps straight to and from the action field.
         */
        public static final StreamCodec<ByteBuf, JumpInput> CODEC =
                ByteBufCodecs.VAR_INT.map(JumpInput::new, JumpInput::action);

        @Override
        public Type<JumpInput> type() {
            return TYPE;
        }
    }

    public record Activate(int ability) implements CustomPacketPayload {
        public static final Type<Activate> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("norlatix", "activate_implant"));
        /**
         * A single var-int carries the ability ordinal, which the handler checks against
         * ImplantAbility.
         */
        public static final StreamCodec<ByteBuf, Activate> CODEC =
                ByteBufCodecs.VAR_INT.map(Activate::new, Activate::ability);

        @Override
        public Type<Activate> type() {
            return TYPE;
        }
    }

    public record RemoveInternal(int category, int index) implements CustomPacketPayload {
        public static final Type<RemoveInternal> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("norlatix", "remove_internal"));
        /**
         * Category is written first, then index, both as var-ints.
         */
        public static final StreamCodec<ByteBuf, RemoveInternal> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, RemoveInternal::category,
                ByteBufCodecs.VAR_INT, RemoveInternal::index,
                RemoveInternal::new);
        @Override
        public Type<RemoveInternal> type() {
            return TYPE;
        }
    }

    public record RemoveOperatingSystem() implements CustomPacketPayload {
        public static final Type<RemoveOperatingSystem> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("norlatix", "remove_operating_system"));
        /**
         * The unit codec writes no bytes, and decoding always returns this one shared instance.
         */
        public static final StreamCodec<ByteBuf, RemoveOperatingSystem> CODEC =
                StreamCodec.unit(new RemoveOperatingSystem());

        @Override
        public Type<RemoveOperatingSystem> type() {
            return TYPE;
        }
    }
}
