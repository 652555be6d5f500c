/*
 * Declares the mod's server and client config specs and the tables through which their entries are
 * looked up. Implant and quickhack stat definitions are loaded from two bundled JSON resources
 * during class initialization. They are then turned into nested config entries alongside the fixed
 * system, cyberpsychosis, immunosuppressant and boss numbers. VALUES and NUMBERS index the created
 * entries by dotted path, which is how ConfigSync captures and reapplies them. The accessors fall
 * back to defaults while a spec is not loaded, so they can be called before any config file is
 * read.
 */
package com.norlatix.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class NorlatixConfig {
    /**
     * Describes one configurable stat. section is implants or quickhacks depending on the source
     * file, and implant is the JSON group the stat sits in. unit picks the validation in the
     * static block and the int narrowing in ConfigSync.
     */
    public record Stat(String section, String implant, String key, double defaultValue, double min, double max, String unit) {}

    /**
     * Keyed implant.key in file order, implants first. It is initialized before the static block,
     * which needs it, because it is declared above it.
     */
    public static final Map<String, Stat> DEFINITIONS = definitions();
    /**
     * Holds the config entry for each definition, under the same implant.key path as DEFINITIONS,
     * and is filled by the static block.
     */
    public static final Map<String, ModConfigSpec.ConfigValue<? extends Number>> VALUES = new LinkedHashMap<>();
    /**
     * Holds every fixed number created through number, under its section.key path.
     */
    public static final Map<String, ModConfigSpec.DoubleValue> NUMBERS = new LinkedHashMap<>();
    public static final ModConfigSpec.BooleanValue HUMANITY_ENABLED;
    public static final ModConfigSpec.BooleanValue CAPACITY_ENABLED;
    public static final ModConfigSpec.IntValue STARTING_CAPACITY;
    public static final ModConfigSpec.DoubleValue EPISODE_HUMANITY;
    public static final ModConfigSpec.DoubleValue SLOWEST_EPISODE;
    public static final ModConfigSpec.DoubleValue FASTEST_EPISODE;
    public static final ModConfigSpec.DoubleValue BERSERK_CHANCE_START;
    public static final ModConfigSpec.DoubleValue BERSERK_CHANCE_MAX;
    public static final ModConfigSpec.DoubleValue STRAIN_RECOVERY;
    public static final ModConfigSpec.DoubleValue STANDARD_SUPPRESSED;
    public static final ModConfigSpec.DoubleValue STANDARD_DURATION;
    public static final ModConfigSpec.DoubleValue STANDARD_RETURN;
    public static final ModConfigSpec.DoubleValue MILITARY_SUPPRESSED;
    public static final ModConfigSpec.DoubleValue MILITARY_DURATION;
    public static final ModConfigSpec.DoubleValue MILITARY_RETURN;
    public static final ModConfigSpec.DoubleValue BOSS_HEALTH;
    public static final ModConfigSpec.DoubleValue BOSS_LETHAL_DAMAGE;
    public static final ModConfigSpec.DoubleValue BOSS_BLACKWALL_DAMAGE;
    public static final ModConfigSpec.DoubleValue BOSS_RAM_MULTIPLIER;
    public static final ModConfigSpec.DoubleValue BOSS_LETHAL_COOLDOWN;
    public static final ModConfigSpec.BooleanValue PSYCHOSIS_VFX;
    public static final ModConfigSpec.BooleanValue TIME_SLOW_VFX;
    public static final ModConfigSpec.BooleanValue BERSERK_VFX;
    public static final ModConfigSpec.BooleanValue QUICKHACK_VFX;
    public static final ModConfigSpec SERVER;
    public static final ModConfigSpec CLIENT;

    static {
        // Sections are pushed and popped in matched pairs before build, so a moved entry must stay
        // between its section's push and pop.
        ModConfigSpec.Builder server = new ModConfigSpec.Builder();
        server.translation("config.norlatix.systems").push("systems");
        HUMANITY_ENABLED = server.translation("config.norlatix.humanity_enabled").define("humanity_enabled", true);
        CAPACITY_ENABLED = server.translation("config.norlatix.capacity_enabled").define("capacity_enabled", true);
        // startingCapacity returns 38 while the spec is not loaded, which matches this default.
        STARTING_CAPACITY = server.translation("config.norlatix.starting_capacity")
            .defineInRange("starting_capacity", 38, 0, 10_000);
        server.pop();
        server.translation("config.norlatix.cyberpsychosis").push("cyberpsychosis");
        EPISODE_HUMANITY = number(server, "cyberpsychosis", "episode_humanity", 40, 1, 100);
        SLOWEST_EPISODE = number(server, "cyberpsychosis", "slowest_episode_seconds", 30, 0.05, 3600);
        FASTEST_EPISODE = number(server, "cyberpsychosis", "fastest_episode_seconds", 0.25, 0.05, 3600);
        BERSERK_CHANCE_START = number(server, "cyberpsychosis", "berserk_chance_start", 0.10, 0, 1);
        BERSERK_CHANCE_MAX = number(server, "cyberpsychosis", "berserk_chance_max", 0.60, 0, 1);
        STRAIN_RECOVERY = number(server, "cyberpsychosis", "strain_recovery_per_second", 1, 0, 100);
        server.pop();
        server.translation("config.norlatix.immunosuppressants").push("immunosuppressants");
        STANDARD_SUPPRESSED = number(server, "immunosuppressants", "standard_suppressed_percent", 20, 0, 100);
        STANDARD_DURATION = number(server, "immunosuppressants", "standard_duration_seconds", 600, 0.05, 86_400);
        STANDARD_RETURN = number(server, "immunosuppressants", "standard_return_seconds", 5, 0.05, 3600);
        MILITARY_SUPPRESSED = number(server, "immunosuppressants", "military_suppressed_percent", 100, 0, 100);
        MILITARY_DURATION = number(server, "immunosuppressants", "military_duration_seconds", 180, 0.05, 86_400);
        MILITARY_RETURN = number(server, "immunosuppressants", "military_return_seconds", 1, 0.05, 3600);
        server.pop();
        server.translation("config.norlatix.bosses").push("bosses");
        BOSS_HEALTH = number(server, "bosses", "boss_max_health", 150, 1, 1_000_000);
        BOSS_LETHAL_DAMAGE = number(server, "bosses", "lethal_damage_fraction", 0.25, 0, 1);
        BOSS_BLACKWALL_DAMAGE = number(server, "bosses", "blackwall_damage_fraction", 0.40, 0, 1);
        BOSS_RAM_MULTIPLIER = number(server, "bosses", "lethal_ram_multiplier", 1.5, 1, 10);
        BOSS_LETHAL_COOLDOWN = number(server, "bosses", "lethal_cooldown_seconds", 10, 0, 3600);
        server.pop();
        // section and group track the open path so each section and implant is pushed once. This
        // relies on DEFINITIONS listing each section's and each implant's entries together, as
        // reading file by file and object by object does.
        String section = null;
        String group = null;
        for (Stat definition : DEFINITIONS.values()) {
            if (!definition.section().equals(section)) {
                // A new section closes both the open implant group and the previous section, hence
                // pop(2).
                if (section != null) server.pop(2);
                section = definition.section();
                group = null;
                server.translation("config.norlatix." + section).push(section);
            }
            if (!definition.implant().equals(group)) {
                // A new implant within the same section closes only the previous implant group.
                if (group != null) server.pop();
                group = definition.implant();
                server.translation("item.norlatix." + group).push(group);
            }
            var builder = server.translation("config.norlatix.stat." + group + "." + definition.key());
            // half armor points accepts finite numbers in range that are whole multiples of 0.5:
            // 2.5 doubles to 5 and passes, while 2.3 doubles to 4.6 and fails. integer becomes an
            // int range whose default and bounds are truncated by the cast, so 2.9 would become 2.
            // Any other unit becomes a double range.
            ModConfigSpec.ConfigValue<? extends Number> configValue = definition.unit().equals("half armor points")
                ? builder.define(definition.key(), definition.defaultValue(), raw -> raw instanceof Number n
                    && Double.isFinite(n.doubleValue()) && n.doubleValue() >= definition.min() && n.doubleValue() <= definition.max()
                    && Math.abs(n.doubleValue() * 2 - Math.rint(n.doubleValue() * 2)) < 1.0E-9)
                : definition.unit().equals("integer")
                    ? builder.defineInRange(definition.key(), (int) definition.defaultValue(), (int) definition.min(), (int) definition.max())
                    : builder.defineInRange(definition.key(), definition.defaultValue(), definition.min(), definition.max());
            VALUES.put(group + "." + definition.key(), configValue);
        }
        // Closes the last group and section. This needs at least one definition, since otherwise
        // nothing would be open to pop.
        server.pop(2);
        SERVER = server.build();

        ModConfigSpec.Builder client = new ModConfigSpec.Builder();
        client.translation("config.norlatix.visuals").push("visuals");
        PSYCHOSIS_VFX = client.comment("Show cyberpsychosis screen distortion. Does not disable episodes, sounds or involuntary attacks.")
            .translation("config.norlatix.psychosis_vfx").define("cyberpsychosis_vfx", true);
        TIME_SLOW_VFX = client.comment("Show time slow filter and afterimages.")
            .translation("config.norlatix.time_slow_vfx").define("time_slow_vfx", true);
        BERSERK_VFX = client.comment("Show screen filter for Berserk.")
            .translation("config.norlatix.berserk_vfx").define("berserk_vfx", true);
        QUICKHACK_VFX = client.comment("Show screen effects when you are hit by a quickhack. World effects stay visible.")
            .translation("config.norlatix.quickhack_vfx").define("quickhack_vfx", true);
        client.pop();
        CLIENT = client.build();
    }

    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, SERVER);
        container.registerConfig(ModConfig.Type.CLIENT, CLIENT);
    }

    /**
     * Before the server spec is loaded, both switches read as enabled.
     */
    public static boolean humanityEnabled() { return !SERVER.isLoaded() || HUMANITY_ENABLED.get(); }
    public static boolean capacityEnabled() { return !SERVER.isLoaded() || CAPACITY_ENABLED.get(); }
    public static int startingCapacity() { return SERVER.isLoaded() ? STARTING_CAPACITY.get() : 38; }
    /**
     * Falls back to the declared default while the spec is not loaded, instead of reading an
     * unloaded value.
     */
    public static double get(ModConfigSpec.DoubleValue value) { return SERVER.isLoaded() ? value.get() : value.getDefault(); }
    /**
     * Converts seconds to ticks at 20 per second, rounded and never below 1. For example, 0.25
     * gives 5 ticks and a 0 cooldown gives 1.
     */
    public static int ticks(ModConfigSpec.DoubleValue seconds) { return Math.max(1, (int) Math.round(get(seconds) * 20)); }
    private static ModConfigSpec.DoubleValue number(ModConfigSpec.Builder builder, String section, String key, double value, double min, double max) {
        // The section.key path also forms the translation key, and it is the name ConfigSync sends
        // this value under.
        var number = builder.translation("config.norlatix." + section + "." + key).defineInRange(key, value, min, max);
        NUMBERS.put(section + "." + key, number);
        return number;
    }
    /**
     * Visual effects stay on until a loaded client config turns them off.
     */
    public static boolean psychosisVfx() { return !CLIENT.isLoaded() || PSYCHOSIS_VFX.get(); }
    public static boolean timeSlowVfx() { return !CLIENT.isLoaded() || TIME_SLOW_VFX.get(); }
    public static boolean berserkVfx() { return !CLIENT.isLoaded() || BERSERK_VFX.get(); }
    public static boolean quickhackVfx() { return !CLIENT.isLoaded() || QUICKHACK_VFX.get(); }

    private static Map<String, Stat> definitions() {
        LinkedHashMap<String, Stat> definitions = new LinkedHashMap<>();
        // Implants are read first. If a quickhacks entry shares an implant.key path, it replaces
        // the stat but keeps the first entry's place in iteration.
        read(definitions, "implants", "/config/norlatix-implant-defaults.json");
        read(definitions, "quickhacks", "/config/norlatix-quickhack-defaults.json");
        return Collections.unmodifiableMap(definitions);
    }

    private static void read(Map<String, Stat> definitions, String section, String path) {
        // A missing resource or malformed JSON throws during class initialization, so the whole
        // config class fails to load.
        try (InputStream stream = NorlatixConfig.class.getResourceAsStream(path)) {
            if (stream == null) throw new IllegalStateException("Missing config defaults " + path);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            // Expects an object of implants, each an object of stats, and each stat carrying
            // default, min, max and unit. A missing member makes get return null, and the read
            // then throws.
            for (Map.Entry<String, JsonElement> implant : json.entrySet()) {
                for (Map.Entry<String, JsonElement> entry : implant.getValue().getAsJsonObject().entrySet()) {
                    JsonObject value = entry.getValue().getAsJsonObject();
                    Stat stat = new Stat(section, implant.getKey(), entry.getKey(), value.get("default").getAsDouble(),
                        value.get("min").getAsDouble(), value.get("max").getAsDouble(), value.get("unit").getAsString());
                    definitions.put(stat.implant() + "." + stat.key(), stat);
                }
            }
        } catch (IOException exception) {
            // Wrapped because a checked exception cannot escape a static initializer.
            throw new IllegalStateException(exception);
        }
    }
}
