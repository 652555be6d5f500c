// Stand-in for NeoForge's NeoForge class (the game event bus, a real bus made anew for each stand-in game run): NeoForge is not available here.
package net.neoforged.neoforge.common;

import java.util.function.Consumer;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
	private static IEventBus bus = BusBuilder.builder().build();

	public static final IEventBus EVENT_BUS = new IEventBus() {
		@Override public void register(Object target) { bus.register(target); }
		@Override public <T extends Event> void addListener(Consumer<T> l) { bus.addListener(l); }
		@Override public <T extends Event> void addListener(Class<T> c, Consumer<T> l) { bus.addListener(c, l); }
		@Override public <T extends Event> void addListener(EventPriority p, Consumer<T> l) { bus.addListener(p, l); }
		@Override public <T extends Event> void addListener(EventPriority p, Class<T> c, Consumer<T> l) { bus.addListener(p, c, l); }
		@Override public <T extends Event> void addListener(EventPriority p, boolean r, Consumer<T> l) { bus.addListener(p, r, l); }
		@Override public <T extends Event> void addListener(EventPriority p, boolean r, Class<T> c, Consumer<T> l) { bus.addListener(p, r, c, l); }
		@Override public <T extends Event> void addListener(boolean r, Consumer<T> l) { bus.addListener(r, l); }
		@Override public <T extends Event> void addListener(boolean r, Class<T> c, Consumer<T> l) { bus.addListener(r, c, l); }
		@Override public void unregister(Object target) { bus.unregister(target); }
		@Override public <T extends Event> T post(T event) { return bus.post(event); }
		@Override public <T extends Event> T post(EventPriority phase, T event) { return bus.post(phase, event); }
		@Override public void start() { bus.start(); }
	};

	/** The stand-in host starts each game on a fresh bus, so listeners of an earlier run in the same JVM do not fire. */
	public static void newGameBus() { bus = BusBuilder.builder().build(); }
}
