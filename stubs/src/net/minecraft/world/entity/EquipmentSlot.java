// Stand-in for Minecraft's EquipmentSlot: the game is not available here.
package net.minecraft.world.entity;

/** Where an entity wears or holds an item. */
public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY }
