// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

public class ServerPlayer extends Player {
	public final MinecraftServer server;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
	}

	public ServerLevel serverLevel() { return (ServerLevel) level(); }

	// While showDeathMessages is on, a death is told to every player as death.attack.<message id>.
	@Override
	public void die(DamageSource source) {
		super.die(source);
		if (!dead || !level().getGameRules().getRule(GameRules.RULE_SHOWDEATHMESSAGES).get()) return;
		String id = "death.attack." + (source.type() == null ? "generic" : source.type().msgId());
		// With no causing entity, the game falls back to the kill credit and a ".player" key; this
		// stub uses the plain key.
		Component message = source.getEntity() == null ? Component.translatable(id, getDisplayName()) : Component.translatable(id, getDisplayName(), source.getEntity().getDisplayName());
		for (ServerPlayer player : server.getPlayerList().getPlayers()) player.displayClientMessage(message, false);
	}
}
