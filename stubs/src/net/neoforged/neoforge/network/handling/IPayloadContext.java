// Stand-in for NeoForge's IPayloadContext (who a payload came from or went to): NeoForge is not available here.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	Player player();
}
