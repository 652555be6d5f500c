// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class GameRules {
	public static final Key<BooleanValue> RULE_SHOWDEATHMESSAGES = new Key<>(() -> new BooleanValue(true));
	private final Map<Key<?>, Object> rules = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> key.factory().get()); }

	public record Key<T>(Supplier<T> factory) {}

	public static class BooleanValue {
		private boolean value;

		public BooleanValue(boolean value) { this.value = value; }

		public boolean get() { return value; }

		/**
		 * The server argument is ignored; Minecraft's set also runs the rule's change callback.
		 */
		public void set(boolean value, MinecraftServer server) { this.value = value; }
	}
}
