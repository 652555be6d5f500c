// Stand-in for Minecraft's ResolvableProfile: the game is not available here.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

/** A player profile stored on an item (a player head's skin). */
public record ResolvableProfile(GameProfile gameProfile) {
}
