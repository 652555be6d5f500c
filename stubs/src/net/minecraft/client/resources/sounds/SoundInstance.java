// Stand-in for Minecraft's SoundInstance: a sound to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound to play: its event id, pitch and volume. */
public interface SoundInstance {
	ResourceLocation getLocation();

	float getPitch();

	float getVolume();
}
