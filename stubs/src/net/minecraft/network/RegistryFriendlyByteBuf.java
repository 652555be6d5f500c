// Stand-in for Minecraft's RegistryFriendlyByteBuf (a buffer with registry access): the game is not available here.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }
}
