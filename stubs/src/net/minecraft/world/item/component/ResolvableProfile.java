// Stand-in for Minecraft's ResolvableProfile: the game is not available here.
package net.minecraft.world.item.component;

import com.mojang.authlib.GameProfile;

public record ResolvableProfile(GameProfile gameProfile) {
}
