package com.norlatix.client.humanity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * First-person syringe poke: while the local player's animation runs, the main hand pushes
 * forward (injecting someone else) or in toward the body (self), and back again.
 */
final class SyringeFirstPerson {
	static void register() {
		NeoForge.EVENT_BUS.addListener((RenderHandEvent event) -> {
			var player = Minecraft.getInstance().player;
			if (player == null || event.getHand() != InteractionHand.MAIN_HAND || !SyringeAnimation.active(player)) {
				return;
			}
			// Out and back once over the whole injection.
			float poke = (float) Math.sin(Math.PI * SyringeAnimation.progress(player, event.getPartialTick()));
			if (SyringeAnimation.other(player)) {
				event.getPoseStack().translate(0f, 0f, -0.4f * poke);
			} else {
				event.getPoseStack().translate(-0.35f * poke, 0.1f * poke, 0.1f * poke);
			}
		});
	}
}
