// Stand-in for Minecraft's Enemy: the game is not available here.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
