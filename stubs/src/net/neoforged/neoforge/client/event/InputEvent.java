// Stand-in for NeoForge's InputEvent: posted by the host for attack/use clicks and mouse scrolls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
	public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
		private final int button;
		private boolean swingHand = true;

		public InteractionKeyMappingTriggered(int button) { this.button = button; }

		public boolean isAttack() { return button == 0; }

		public boolean isUseItem() { return button == 1; }

		public void setSwingHand(boolean swingHand) { this.swingHand = swingHand; }

		public boolean shouldSwingHand() { return swingHand; }
	}

	public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
		private final double scrollDeltaY;

		public MouseScrollingEvent(double scrollDeltaY) { this.scrollDeltaY = scrollDeltaY; }

		public double getScrollDeltaY() { return scrollDeltaY; }
	}
}
