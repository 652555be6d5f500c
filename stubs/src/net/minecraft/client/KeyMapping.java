// Stand-in for Minecraft's KeyMapping: a binding with a click queue and a down state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
	private static final List<KeyMapping> ALL = new ArrayList<>();
	private final InputConstants.Key key;
	private int clicks;
	private boolean down;

	/**
	 * The name, conflict context and category are ignored, so every mapping bound to a key fires
	 * in any context.
	 */
	public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
		this.key = type.getOrCreate(keyCode);
		ALL.add(this);
	}

	public static void click(InputConstants.Key key) {
		for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.clicks++;
	}

	public static void set(InputConstants.Key key, boolean down) {
		for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.down = down;
	}

	public boolean consumeClick() { return clicks > 0 && clicks-- > 0; }

	public boolean isDown() { return down; }

	public InputConstants.Key getKey() { return key; }

	public Component getTranslatedKeyMessage() { return key.getDisplayName(); }
}
