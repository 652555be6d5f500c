// Stand-in for NeoForge's CommonHooks.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.entity.player.*;

public final class CommonHooks {
	public static CriticalHitEvent fireCriticalHit(Player player, Entity target, boolean vanillaCritical, float modifier) {
		return NeoForge.EVENT_BUS.post(new CriticalHitEvent(player, target, modifier, vanillaCritical));
	}

	/**
	 * Ignores hit, which NeoForge's event keeps for getHitVec and getFace.
	 */
	public static PlayerInteractEvent.RightClickBlock onRightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
		return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos));
	}
}
