// Stand-in for Minecraft's DefaultedRegistry (unknown ids give the default, e.g. air): the game is not available here.
package net.minecraft.core;

public interface DefaultedRegistry<T> extends Registry<T> {
}
