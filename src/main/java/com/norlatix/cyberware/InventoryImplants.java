/*
 * Keeps internal implants in per-category CyberwareSlots held in player data attachments, and
 * installs or removes them. get and set map category indices 0 to 7 onto separate attachments, and
 * every set also refreshes cyberware armor and implant attributes. installHeld picks a hand and a
 * category, then asks socket for a slot; socket in turn reads the per-player request stored by
 * request. It then puts one held item into that socket and hands any displaced item back. remove
 * empties a socket and returns its item, and both paths need Installing.canOperate to pass first.
 */
package com.norlatix.cyberware;

import com.norlatix.humanity.Humanity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Manages internal implants installed into per-category sockets. */
public final class InventoryImplants {
    /**
     * Named indices for the first three categories; categories 3 to 7 appear as bare literals in
     * get and set.
     */
    public static final int CIRCULATORY = 0, FRONTAL_CORTEX = 1, SKELETON = 2;

    /**
     * Implant-backed items qualify only when available and not in the operating-system category;
     * any other item qualifies only if it is one of the six listed items.
     */
    public static boolean supported(ItemStack item) {
        Implant implant = Implant.of(item);
        if (implant != null) return implant.available() && implant.category != ImplantCategory.OPERATING_SYSTEM;
        return item.is(CyberwareItems.BLOOD_PUMP) || item.is(CyberwareItems.AXOLOTL)
                || item.is(CyberwareItems.QUANTUM_TUNER) || item.is(CyberwareItems.DENSE_MARROW)
                || item.is(CyberwareItems.RARA_AVIS) || item.is(CyberwareItems.SCARAB);
    }

    /**
     * An unknown category returns CyberwareSlots.EMPTY instead of throwing.
     */
    public static CyberwareSlots get(Player player, int category) {
        return switch (category) {
            case CIRCULATORY -> player.getData(PlayerData.CIRCULATORY);
            case FRONTAL_CORTEX -> player.getData(PlayerData.FRONTAL_CORTEX);
            case SKELETON -> player.getData(PlayerData.SKELETON);
            case 3 -> player.getData(PlayerData.NERVOUS_SYSTEM);
            case 4 -> player.getData(PlayerData.INTEGUMENTARY_SYSTEM);
            case 5 -> player.getData(PlayerData.LEGS);
            case 6 -> player.getData(PlayerData.HANDS);
            case 7 -> player.getData(PlayerData.FACE);
            default -> CyberwareSlots.EMPTY;
        };
    }

    /**
     * An unknown category writes nothing, but the armor and attribute refresh below still runs.
     */
    private static void set(Player player, int category, CyberwareSlots data) {
        if (category == CIRCULATORY) player.setData(PlayerData.CIRCULATORY, data);
        else if (category == FRONTAL_CORTEX) player.setData(PlayerData.FRONTAL_CORTEX, data);
        else if (category == SKELETON) player.setData(PlayerData.SKELETON, data);
        else if (category == 3) player.setData(PlayerData.NERVOUS_SYSTEM, data);
        else if (category == 4) player.setData(PlayerData.INTEGUMENTARY_SYSTEM, data);
        else if (category == 5) player.setData(PlayerData.LEGS, data);
        else if (category == 6) player.setData(PlayerData.HANDS, data);
        else if (category == 7) player.setData(PlayerData.FACE, data);
        // The refresh runs after the write, so armor and attributes are computed from the new
        // slots.
        CyberwareArmor.update(player);
        ImplantEffects.updateAttributes(player);
    }

    public static boolean hasBloodPump(Player player) {
        // Each has* check scans only its own category's slots, so an item that somehow sits in
        // another category is not detected.
        return get(player, CIRCULATORY).slots().stream().anyMatch(i -> i.item().is(CyberwareItems.BLOOD_PUMP));
    }

    public static boolean hasAxolotl(Player player) {
        return get(player, FRONTAL_CORTEX).slots().stream().anyMatch(i -> i.item().is(CyberwareItems.AXOLOTL));
    }

    public static boolean hasQuantumTuner(Player player) {
        return get(player, FRONTAL_CORTEX).slots().stream().anyMatch(i -> i.item().is(CyberwareItems.QUANTUM_TUNER));
    }

    public static boolean hasDenseMarrow(Player player) {
        return get(player, SKELETON).slots().stream().anyMatch(i -> i.item().is(CyberwareItems.DENSE_MARROW));
    }

    public static boolean hasRaraAvis(Player player) {
        return get(player, SKELETON).slots().stream().anyMatch(i -> i.item().is(CyberwareItems.RARA_AVIS));
    }

    public static boolean hasScarab(Player player) {
        return get(player, SKELETON).slots().stream().anyMatch(i -> i.item().is(CyberwareItems.SCARAB));
    }

    public static int category(ItemStack held) {
        Implant implant = Implant.of(held);
        if (implant != null) return implant.category.index;
        // Fallback for items that are not Implants: the blood pump maps to circulatory, dense
        // marrow, rara avis and scarab map to skeleton, and every other item, axolotl and quantum
        // tuner included, maps to frontal cortex.
        return held.is(CyberwareItems.BLOOD_PUMP) ? CIRCULATORY : held.is(CyberwareItems.DENSE_MARROW) || held.is(CyberwareItems.RARA_AVIS)
                || held.is(CyberwareItems.SCARAB) ? SKELETON : FRONTAL_CORTEX;
    }

    /**
     * Weak keys let an entry be dropped once its player is no longer referenced anywhere else.
     */
    private static final Map<Player, Integer> REQUESTED = new WeakHashMap<>();

    /** Remembers the socket a player asked to fill next; null clears the request. */
    public static void request(Player player, Integer socket) {
        if (socket == null) REQUESTED.remove(player);
        else REQUESTED.put(player, socket);
    }

    /**
     * The socket is chosen in this order: one already holding the same item (so installing
     * replaces it), then the requested socket if it is in range, then the first empty socket. When
     * none of those apply, a single-socket category returns 0 and any larger category returns -1.
     * For example, with three sockets, a request of 5, socket 0 filled and socket 1 empty, the
     * result is 1. The stored request is not cleared here.
     */
    public static int socket(Player player, ItemStack held) {
        CyberwareSlots slots = get(player, category(held));
        int count = ImplantCategory.byIndex(category(held)).sockets;
        for (int i = 0; i < count; i++) if (ItemStack.isSameItem(slots.get(i).item(), held)) return i;
        Integer requested = REQUESTED.get(player);
        if (requested != null && requested >= 0 && requested < count) return requested;
        for (int i = 0; i < count; i++) if (!slots.get(i).installed()) return i;
        return count == 1 ? 0 : -1;
    }

    /** Installs one held implant into its chosen socket, returning any replaced item. */
    public static boolean installHeld(Player player) {
        if (!Installing.canOperate(player)) return false;
        // The main hand wins when its item is supported; otherwise the off hand is tried and
        // checked again below.
        InteractionHand hand = supported(player.getMainHandItem())
                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack held = player.getItemInHand(hand);
        if (!supported(held)) return false;
        int category = category(held);
        Implant installing = Implant.of(held);
        // Nothing installs into a category that isn't currently functional.
        if (installing != null && !ImplantEffects.functional(player, installing.category)) return false;
        CyberwareSlots slots = get(player, category);
        int index = socket(player, held);
        // A result of -1 means a multi-socket category with no matching, requested or empty
        // socket.
        if (index < 0) {
            player.displayClientMessage(Component.translatable("message.norlatix.socket_full"), true);
            return false;
        }
        InstalledImplant next = new InstalledImplant(held);
        InstalledImplant previous = slots.get(index);
        held.shrink(1);
        set(player, category, slots.with(index, next));
        // Humanity is adjusted only when a real implant was displaced, not when the socket was
        // empty.
        if (previous.installed()) Humanity.removed(player);
        // The displaced socket's item is handed back through Installing.returnItem.
        Installing.returnItem(player, previous.item());
        player.displayClientMessage(Component.translatable("message.norlatix.internal_installed", next.item().getHoverName()), true);
        return true;
    }

    /** Removes a socketed implant and returns it to the player. */
    public static boolean remove(Player player, int category, int index) {
        ImplantCategory section = ImplantCategory.byIndex(category);
        // Rejects unknown categories, the operating system and out-of-range sockets; a category
        // with two sockets, for example, accepts only index 0 or 1.
        if (!Installing.canOperate(player) || section == null
                || section == ImplantCategory.OPERATING_SYSTEM
                || index < 0 || index >= section.sockets) return false;
        CyberwareSlots slots = get(player, category);
        InstalledImplant previous = slots.get(index);
        if (!previous.installed()) return false;
        set(player, category, slots.with(index, InstalledImplant.EMPTY));
        // Removing a blood pump also stops its healing; the general effect cleanup follows.
        if (previous.item().is(CyberwareItems.BLOOD_PUMP)) BloodPump.stopHealing(player);
        ImplantEffects.removed(player, Implant.of(previous.item()));
        if (previous.installed()) Humanity.removed(player);
        Installing.returnItem(player, previous.item());
        player.displayClientMessage(Component.translatable("message.norlatix.internal_removed", previous.item().getHoverName()), true);
        return true;
    }
}
