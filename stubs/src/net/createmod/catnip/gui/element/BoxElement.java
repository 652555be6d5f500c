// Stand-in for catnip's BoxElement: only the vanilla tooltip colours.
package net.createmod.catnip.gui.element;

import net.createmod.catnip.data.Couple;
import net.createmod.catnip.theme.Color;

public final class BoxElement {
	public static final Color COLOR_VANILLA_BACKGROUND = new Color(0xF0100010).setImmutable();
	public static final Couple<Color> COLOR_VANILLA_BORDER = Couple.create(new Color(0x505000FF).setImmutable(),
		new Color(0x5028007F).setImmutable());

	private BoxElement() {}
}
