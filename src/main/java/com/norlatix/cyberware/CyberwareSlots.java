/*
 * Holds the three cyberware sockets as an immutable value, with a codec for saved data and a
 * stream codec for the network. The codec only accepts lists of exactly SIZE entries. The stream
 * codec writes each entry in order with no count and reads back exactly SIZE entries. The compact
 * constructor rejects any other size and keeps an unmodifiable copy, so with returns a changed
 * copy and leaves the original as it was.
 */
package com.norlatix.cyberware;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Exactly three cyberware sockets. */
public record CyberwareSlots(List<InstalledImplant> slots) {

    public static final int SIZE = 3;

    public static final CyberwareSlots EMPTY = new CyberwareSlots(List.of(
            InstalledImplant.EMPTY, InstalledImplant.EMPTY, InstalledImplant.EMPTY));

    public static final Codec<CyberwareSlots> CODEC =
            InstalledImplant.CODEC.listOf(SIZE, SIZE).xmap(CyberwareSlots::new, CyberwareSlots::slots);

    public static final StreamCodec<RegistryFriendlyByteBuf, CyberwareSlots> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public CyberwareSlots decode(RegistryFriendlyByteBuf buf) {
                    // No length prefix is read, so both sides must agree on SIZE for the buffer to
                    // stay aligned.
                    List<InstalledImplant> slots = new ArrayList<>();
                    for (int i = 0; i < SIZE; i++) {
                        slots.add(InstalledImplant.STREAM_CODEC.decode(buf));
                    }
                    return new CyberwareSlots(slots);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, CyberwareSlots value) {
                    value.slots.forEach(s -> InstalledImplant.STREAM_CODEC.encode(buf, s));
                }
            };

    public CyberwareSlots {
        if (slots.size() != SIZE) {
            throw new IllegalArgumentException("Exactly three cyberware sockets required");
        }
        // List.copyOf also rejects null entries, so every socket holds an InstalledImplant, with
        // InstalledImplant.EMPTY for an empty one.
        slots = List.copyOf(slots);
    }

    public InstalledImplant get(int index) {
        return slots.get(index);
    }

    /**
     * An index outside 0 to 2 throws from ArrayList.set before any new record is built.
     */
    public CyberwareSlots with(int index, InstalledImplant implant) {
        List<InstalledImplant> replaced = new ArrayList<>(slots);
        replaced.set(index, implant);
        return new CyberwareSlots(replaced);
    }
}
