// Stand-in for Minecraft's DataComponentType (a typed item-component key): the game is not available here.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
