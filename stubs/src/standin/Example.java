// Stand-in host example (not part of the mod): starts the game with the mod, lets a player play a few seconds, prints its state.
package standin;

import com.norlatix.cyberware.PlayerData;
import com.norlatix.humanity.Humanity;
import com.norlatix.humanity.HumanityState;

import net.minecraft.server.level.ServerPlayer;

public final class Example {
	public static void main(String[] args) {
		Host host = Host.start();
		ServerPlayer player = host.join("Alex");
		host.tick(5 * 20);
		HumanityState.View view = Humanity.view(player);
		System.out.printf("%s after %d ticks: humanity %.1f (permanent loss %.1f, strain %.1f, chrome %.1f, suppressed %.1f)%n",
				player.getGameProfile().getName(), host.server.getTickCount(), view.humanity(), view.permanent(), view.temporary(),
				view.chrome(), view.suppressed());
		System.out.println("Cyberdeck: " + player.getData(PlayerData.CYBERDECK));
		host.stop();
	}
}
