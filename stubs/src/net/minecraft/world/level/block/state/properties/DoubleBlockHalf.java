// Stand-in for Minecraft's DoubleBlockHalf: the game is not available here.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { LOWER, UPPER }
