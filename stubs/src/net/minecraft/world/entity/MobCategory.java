// Stand-in for Minecraft's MobCategory: the game is not available here.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, MISC }
