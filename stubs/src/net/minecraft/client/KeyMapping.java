// Stand-in for Minecraft's KeyMapping: a named binding with a click queue and a down state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
	public static final List<KeyMapping> ALL = new ArrayList<>();

	private final String name;
	private final InputConstants.Key key;
	private int clickCount;
	private boolean down;

	public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
		this.name = name;
		this.key = type.getOrCreate(keyCode);
		ALL.add(this);
	}

	public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
		this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
	}

	public static void click(InputConstants.Key key) {
		for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.clickCount++;
	}

	public static void set(InputConstants.Key key, boolean down) {
		for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.down = down;
	}

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}

	public boolean isDown() { return down; }

	public InputConstants.Key getKey() { return key; }

	@Override
	public String toString() { return name; }

	public Component getTranslatedKeyMessage() { return key.getDisplayName(); }
}
