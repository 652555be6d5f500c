// Stand-in for Minecraft's LevelAccessor: the game is not available here.
package net.minecraft.world.level;

/** What level events hand out; listeners test it against ServerLevel. */
public interface LevelAccessor {
}
