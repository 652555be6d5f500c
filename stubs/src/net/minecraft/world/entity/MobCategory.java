// Stand-in for Minecraft's MobCategory: the game is not available here.
package net.minecraft.world.entity;

/** The spawn group of an entity type. */
public enum MobCategory { MONSTER, MISC }
