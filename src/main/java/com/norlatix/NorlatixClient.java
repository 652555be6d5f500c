/*
 * Wires up the mod's client-side features when the loader builds the client entry point. Each
 * feature registers through its own register call, some of them given the mod bus. The constructor
 * also adds game-bus listeners that advance the scanner HUD each client tick and draw it after the
 * GUI. On the mod bus it gives the two entity types renderers that draw nothing, and adds the
 * scanner eye layer to the player renderers.
 */
package com.norlatix;

import com.norlatix.body.DetachedLimb;
import com.norlatix.client.cyberware.CyberwareMenuClient;
import com.norlatix.client.cyberware.KiroshiHighlights;
import com.norlatix.client.humanity.PsychosisClient;
import com.norlatix.client.humanity.SyringeClient;
import com.norlatix.client.monowire.MonowireClient;
import com.norlatix.client.netrunning.NetrunningClient;
import com.norlatix.client.netrunning.ScanMode;
import com.norlatix.client.netrunning.Scanner;
import com.norlatix.client.netrunning.ScannerHud;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client entry point: registers every client part of the mod. */
@Mod(value = "norlatix", dist = Dist.CLIENT)
public final class NorlatixClient {
	public NorlatixClient(IEventBus modBus, ModContainer container) {
		CyberwareMenuClient.register(modBus);
		PsychosisClient.register(modBus);
		SyringeClient.register();
		ScanMode.register();
		Scanner.register();
		MonowireClient.register(modBus);
		KiroshiHighlights.register();
		NetrunningClient.register();
		// The HUD advances once per finished client tick, on the game bus, separately from its
		// drawing below.
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> ScannerHud.tick());
		// Normal priority, so the psychosis effect (lowest) still draws over the scanner.
		NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post event)
				-> ScannerHud.render(event.getGuiGraphics(), event.getPartialTick()));
		// Neither entity draws anything itself: the limb is shown by its physics body, the seat is unseen.
		modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
			event.registerEntityRenderer(DetachedLimb.TYPE.get(), NoopRenderer::new);
			event.registerEntityRenderer(DetachedLimb.SURGERY_SEAT.get(), NoopRenderer::new);
		});
		// The eye layer is added to the renderer of every player skin model, so each model shape
		// gets it. The instanceof check skips any skin renderer that is not a PlayerRenderer.
		modBus.addListener((EntityRenderersEvent.AddLayers event) -> {
			for (PlayerSkin.Model model : event.getSkins()) {
				if (event.getSkin(model) instanceof PlayerRenderer renderer) {
					renderer.addLayer(new Scanner.EyeLayer(renderer));
				}
			}
		});
	}
}
