// Stand-in for Create's AllSoundEvents: the Create sound events the mod plays.
package com.simibubi.create;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class AllSoundEvents {
	public static final SoundEntry CONTROLLER_CLICK = new SoundEntry("controller_click");
	public static final SoundEntry DENY = new SoundEntry("deny");
	public static final SoundEntry SCROLL_VALUE = new SoundEntry("scroll_value");
	public static final SoundEntry CONFIRM = new SoundEntry("confirm");

	private AllSoundEvents() {}

	public static final class SoundEntry {
		private final SoundEvent event;

		SoundEntry(String id) {
			// Events are created but not registered; only getMainEvent is offered.
			event = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create", id));
		}

		public SoundEvent getMainEvent() { return event; }
	}
}
