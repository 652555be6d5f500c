// Stand-in for Minecraft's SoundManager: there is no audio here, so played sounds are kept in a list.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
	public final List<SoundInstance> played = new ArrayList<>();

	public void play(SoundInstance sound) { played.add(sound); }
}
