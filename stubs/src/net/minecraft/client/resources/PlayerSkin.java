// Stand-in for Minecraft's PlayerSkin: only the two player model kinds.
package net.minecraft.client.resources;

public final class PlayerSkin {
	private PlayerSkin() {}

	public enum Model {
		SLIM, WIDE
	}
}
