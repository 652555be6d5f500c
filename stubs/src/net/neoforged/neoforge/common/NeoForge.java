// Stand-in for NeoForge's NeoForge class (the game event bus, a real bus made anew for each stand-in game run): NeoForge is not available here.
package net.neoforged.neoforge.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
	private static IEventBus bus = BusBuilder.builder().build();

	/** Hands every call to the current bus. */
	public static final IEventBus EVENT_BUS = (IEventBus) Proxy.newProxyInstance(IEventBus.class.getClassLoader(), new Class<?>[] {IEventBus.class},
			(proxy, method, args) -> {
				try {
					return method.invoke(bus, args);
				} catch (InvocationTargetException exception) {
					throw exception.getCause();
				}
			});

	/** The stand-in host starts each game on a fresh bus, so listeners of an earlier run in the same JVM do not fire. */
	public static void newGameBus() { bus = BusBuilder.builder().build(); }
}
