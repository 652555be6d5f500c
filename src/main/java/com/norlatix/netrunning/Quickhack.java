/*
 * Lists every quickhack with its kind, built-in RAM cost, upload ticks, duration and an English
 * description. The getters look these values up in ImplantSettings under item() and pass the
 * built-in number as the fallback argument. byId serves stored program ids, and byIndex serves the
 * ordinals that clients send. Because byIndex reads values(), reordering the constants changes
 * which hack an index sent over the network selects.
 */
package com.norlatix.netrunning;

import com.norlatix.config.ImplantSettings;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum Quickhack {
    /**
     * Arguments are kind, RAM, upload ticks, duration ticks and description, where a duration of 0
     * means the hack has no duration; Short Circuit, for example, costs 10 RAM and uploads in 10
     * ticks.
     */
    SHORT_CIRCUIT(Kind.COMBAT, 10, 10, 0, "Electrical burst and EMP; extends Control hacks; mechanical targets take more."),
    OVERHEAT(Kind.COMBAT, 9, 40, 100, "Sets the target on fire and melts its armor; detonates Contagion."),
    CONTAGION(Kind.COMBAT, 12, 40, 160, "Poison spreads to four nearby targets; fire detonates it."),
    SYNAPSE_BURNOUT(Kind.COMBAT, 16, 60, 0, "Heavy damage that grows with spent RAM; kills extend Overclock."),
    REBOOT_OPTICS(Kind.CONTROL, 7, 6, 300, "Blinds; critical and head hits deal more, and such a kill jumps on."),
    WEAPON_GLITCH(Kind.CONTROL, 6, 6, 280, "Pops the held weapon: no shooting or items, half melee damage."),
    CRIPPLE_MOVEMENT(Kind.CONTROL, 6, 6, 240, "Locks movement and jumping; melee hits on it deal more."),
    CYBERWARE_MALFUNCTION(Kind.CONTROL, 4, 6, 200, "Stacks to five: disables cyberware, burns, then overloads."),
    BAIT(Kind.COVERT, 4, 6, 300, "Lures the target to you; again, back where it came from. Players are pinged."),
    REQUEST_BACKUP(Kind.COVERT, 6, 40, 300, "Calls the nearest creature within 30 blocks; five on a Baited target."),
    MEMORY_WIPE(Kind.COVERT, 10, 30, 100, "The target forgets you for 5 seconds; a player cannot see you."),
    SYSTEM_COLLAPSE(Kind.ULTIMATE, 28, 20, 0, "Kills the target without a death message."),
    CYBERPSYCHOSIS(Kind.ULTIMATE, 22, 30, 400, "The target attacks others for 20 seconds, or kills itself alone."),
    DETONATE_GRENADE(Kind.ULTIMATE, 24, 20, 0, "Explodes what the target carries, or an explosive block or creature."),
    SUICIDE(Kind.ULTIMATE, 24, 20, 0, "The target kills itself."),
    BLACKWALL_GATEWAY(Kind.ULTIMATE, 12, 60, 0, "Lethal; spreads to three enemies, each spread faster and dearer."),
    REMOTE_ACTIVATION(Kind.DEVICE, 2, 10, 0, "Opens and closes doors, switches lamps and other redstone devices.");

    /**
     * COMBAT, CONTROL, COVERT and ULTIMATE hacks target entities, while DEVICE marks hacks cast on
     * blocks, as device() checks.
     */
    public enum Kind { COMBAT, CONTROL, COVERT, ULTIMATE, DEVICE }

    public final Kind kind;
    /**
     * Built-in values that are read only through the getters below, which may replace them with
     * configured values.
     */
    private final int ram, uploadTicks, duration;
    public final String id;
    /**
     * details() uses a translation key rather than this text.
     */
    public final String description;

    Quickhack(Kind kind, int ram, int uploadTicks, int duration, String description) {
        this.kind = kind;
        this.ram = ram;
        this.uploadTicks = uploadTicks;
        this.duration = duration;
        this.description = description;
        // Locale.ROOT keeps ids the same on every system locale. For example, SHORT_CIRCUIT gives
        // "short_circuit", the item "quickhack_short_circuit" and the key
        // "quickhack.norlatix.short_circuit".
        this.id = name().toLowerCase(Locale.ROOT);
    }

    public int ram() { return ImplantSettings.istat(item(), "ram", ram); }
    public int uploadTicks() { return ImplantSettings.ticks(item(), "upload_seconds", uploadTicks); }
    /**
     * A built-in duration of 0 returns 0 without consulting the settings, so hacks with no
     * duration stay that way.
     */
    public int duration() { return duration == 0 ? 0 : ImplantSettings.ticks(item(), "duration_seconds", duration); }
    public String item() { return "quickhack_" + id; }
    public boolean device() { return kind == Kind.DEVICE; }
    // Device hacks and Detonate Grenade can be cast on blocks.
    public boolean blocks() { return device() || this == DETONATE_GRENADE; }
    public Component title() { return Component.translatable("quickhack.norlatix." + id); }
    public Component details() { return Component.translatable("quickhack.norlatix." + id + ".description"); }

    public static Quickhack byId(String id) {
        // This is a linear scan that returns null for an unknown id; a null id also returns null,
        // because equals(null) is false.
        for (Quickhack hack : values()) if (hack.id.equals(id)) return hack;
        return null;
    }

    public static Quickhack byIndex(int index) {
        // With 17 constants, byIndex(2) gives CONTAGION and byIndex(16) gives REMOTE_ACTIVATION,
        // while -1 or 17 gives null.
        return index >= 0 && index < values().length ? values()[index] : null;
    }
}
