package com.norlatix.client.cyberware;

import com.norlatix.cyberware.ImplantAbility;
import com.norlatix.cyberware.ImplantPackets;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The hold-to-show quick wheel: one segment per {@link ImplantAbility}, picked by the mouse
 * angle around the centre. Releasing the wheel key or clicking activates the picked ability and
 * closes the wheel; Esc closes it without a choice. The server decides what an activation does.
 */
public class CyberwareWheelScreen extends Screen {
	private static final int RADIUS = 60;
	/** Inside this radius nothing is picked. */
	private static final int DEAD_ZONE = 16;

	private int hovered = -1;

	public CyberwareWheelScreen() {
		super(Component.translatable("screen.norlatix.wheel"));
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void tick() {
		// Key mappings don't update while a screen is open, so the key is polled directly.
		if (!CyberwareMenuClient.physicallyPressed()) choose(hovered);
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		hovered = pick(mouseX, mouseY);
		ImplantAbility[] abilities = ImplantAbility.values();
		for (int i = 0; i < abilities.length; i++) {
			double angle = 2 * Math.PI * i / abilities.length - Math.PI / 2;
			int x = width / 2 + (int) Math.round(Math.cos(angle) * RADIUS);
			int y = height / 2 + (int) Math.round(Math.sin(angle) * RADIUS);
			Component label = Component.translatable(
					"ability.norlatix." + abilities[i].name().toLowerCase(Locale.ROOT));
			int w = font.width(label);
			boolean on = i == hovered;
			g.fill(x - w / 2 - 5, y - 8, x + w / 2 + 5, y + 8, on ? 0xe0ffeedd : 0xb0000000);
			g.renderOutline(x - w / 2 - 5, y - 8, w + 10, 16, PonderUi.FRAME_HIGHLIGHT);
			g.drawString(font, label, x - w / 2, y - 4, on ? 0xff000000 : PonderUi.TEXT, false);
		}
	}

	/** The segment under the mouse, or -1 near the centre. */
	private int pick(double mouseX, double mouseY) {
		double dx = mouseX - width / 2.0, dy = mouseY - height / 2.0;
		int count = ImplantAbility.values().length;
		if (dx * dx + dy * dy < DEAD_ZONE * DEAD_ZONE) return -1;
		// Segment 0 is at the top; angles grow clockwise on screen.
		double angle = Math.atan2(dy, dx) + Math.PI / 2;
		double step = 2 * Math.PI / count;
		return (int) Math.floorMod(Math.round(angle / step), (long) count);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button == 0) choose(pick(mouseX, mouseY));
		return true;
	}

	/** Sends the ability's activation, if any was picked, and closes the wheel. */
	private void choose(int index) {
		if (index >= 0) PacketDistributor.sendToServer(new ImplantPackets.Activate(index));
		onClose();
	}
}
