// Stand-in for Minecraft's InputConstants: keys are plain values, key state comes from the host's key table.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;

public final class InputConstants {
	public static final Set<Integer> DOWN = new HashSet<>();

	private InputConstants() {}

	public static boolean isKeyDown(long window, int key) { return DOWN.contains(key); }

	public enum Type {
		KEYSYM, SCANCODE, MOUSE;

		public Key getOrCreate(int value) { return new Key(this, value); }
	}

	public record Key(Type type, int value) {
		public Type getType() { return type; }

		public int getValue() { return value; }

		public String getName() {
			if (type == Type.MOUSE) {
				return "key.mouse." + switch (value) {
					case 0 -> "left";
					case 1 -> "right";
					case 2 -> "middle";
					default -> String.valueOf(value + 1);
				};
			}
			return value < 0 ? "key.keyboard.unknown" : "key.keyboard." + (printable() ? String.valueOf((char) Character.toLowerCase(value)) : "keycode." + value);
		}

		public Component getDisplayName() {
			return type == Type.KEYSYM && printable() ? Component.literal(String.valueOf((char) value)) : Component.translatable(getName());
		}

		private boolean printable() { return value >= '0' && value <= '9' || value >= 'A' && value <= 'Z'; }
	}
}
