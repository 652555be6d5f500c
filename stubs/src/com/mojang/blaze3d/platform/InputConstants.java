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

	public record Key(Type getType, int getValue) {
		/** Letters and digits show themselves; mouse buttons and other keys their translation key. */
		public Component getDisplayName() {
			if (getType == Type.MOUSE) return Component.translatable("key.mouse." + switch (getValue) {
				case 0 -> "left";
				case 1 -> "right";
				case 2 -> "middle";
				default -> String.valueOf(getValue + 1);
			});
			return getValue >= '0' && getValue <= '9' || getValue >= 'A' && getValue <= 'Z' ? Component.literal(String.valueOf((char) getValue))
				: Component.translatable("key.keyboard.keycode." + getValue);
		}
	}
}
