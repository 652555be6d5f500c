package com.norlatix.client.monowire;

import com.norlatix.cyberware.ImplantPackets;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/** The arm weapon key: a press deploys or retracts the arm weapons on the server. */
public final class MonowireClient {
	/** G (rebindable): sends the arm TOGGLE packet. */
	public static final KeyMapping TOGGLE = new KeyMapping("key.norlatix.monowire",
			KeyConflictContext.IN_GAME,
			InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G,
			"key.categories.norlatix");

	/** Registers the key on the mod bus and its tick on the game bus. */
	public static void register(IEventBus modBus) {
		modBus.addListener((RegisterKeyMappingsEvent event) -> event.register(TOGGLE));
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
			var mc = Minecraft.getInstance();
			// Presses made while a screen is open or out of game are still consumed.
			while (TOGGLE.consumeClick()) {
				if (mc.player != null && mc.screen == null) {
					PacketDistributor.sendToServer(new ImplantPackets.Arm(
							ImplantPackets.Arm.TOGGLE, 0, ImplantPackets.Arm.NO_TARGET));
				}
			}
		});
	}
}
