// Stand-in for NeoForge's NeoForge class (the game event bus): NeoForge is not available here.
package net.neoforged.neoforge.common;

import java.util.function.Consumer;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
	private static IEventBus bus = BusBuilder.builder().build();

	/**
	 * The game bus: a real event bus. Each game run of the stand-in host gets a fresh one (see
	 * {@link #newGameBus()}), so listeners of an earlier run in the same JVM do not fire again.
	 */
	public static final IEventBus EVENT_BUS = new IEventBus() {
		@Override public void register(Object target) { bus.register(target); }

		@Override public <T extends Event> void addListener(Consumer<T> listener) { bus.addListener(listener); }

		@Override public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) { bus.addListener(type, listener); }

		@Override public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) { bus.addListener(priority, listener); }

		@Override public <T extends Event> void addListener(EventPriority priority, Class<T> type, Consumer<T> listener) {
			bus.addListener(priority, type, listener);
		}

		@Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> listener) {
			bus.addListener(priority, receiveCanceled, listener);
		}

		@Override public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
			bus.addListener(priority, receiveCanceled, type, listener);
		}

		@Override public <T extends Event> void addListener(boolean receiveCanceled, Consumer<T> listener) { bus.addListener(receiveCanceled, listener); }

		@Override public <T extends Event> void addListener(boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
			bus.addListener(receiveCanceled, type, listener);
		}

		@Override public void unregister(Object target) { bus.unregister(target); }

		@Override public <T extends Event> T post(T event) { return bus.post(event); }

		@Override public <T extends Event> T post(EventPriority phase, T event) { return bus.post(phase, event); }

		@Override public void start() { bus.start(); }
	};

	/** Called by the stand-in host when a game starts. */
	public static void newGameBus() { bus = BusBuilder.builder().build(); }
}
