// Stand-in for NeoForge's InputEvent: posted by the host for attack/use clicks and mouse scrolls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Player input events. */
public abstract class InputEvent extends Event {
	/** An attack (button 0) or use (button 1) key press about to act in the world; cancel to stop it. */
	public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
		private final int button;
		private boolean swingHand = true;

		public InteractionKeyMappingTriggered(int button) {
			this.button = button;
		}

		public boolean isAttack() {
			return button == 0;
		}

		public boolean isUseItem() {
			return button == 1;
		}

		public void setSwingHand(boolean swingHand) {
			this.swingHand = swingHand;
		}

		public boolean shouldSwingHand() {
			return swingHand;
		}
	}

	/** A mouse wheel turn outside screens; cancel to keep the hotbar where it is. */
	public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
		private final double scrollDeltaY;

		public MouseScrollingEvent(double scrollDeltaY) {
			this.scrollDeltaY = scrollDeltaY;
		}

		public double getScrollDeltaY() {
			return scrollDeltaY;
		}
	}
}
