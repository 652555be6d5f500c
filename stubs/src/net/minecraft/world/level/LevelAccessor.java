// Stand-in for Minecraft's LevelAccessor: the game is not available here.
package net.minecraft.world.level;

public interface LevelAccessor {
}
