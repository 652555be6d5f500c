package com.norlatix.client.cyberware;

import static org.junit.jupiter.api.Assertions.*;

import com.norlatix.cyberware.Implant;
import com.norlatix.cyberware.ImplantEffects;
import com.norlatix.cyberware.ImplantPackets;
import com.norlatix.cyberware.KiroshiOptics;
import com.norlatix.cyberware.PlayerData;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.ClientHost;
import standin.Host;
import standin.Payloads;

class CyberwareClientTest {
	final Host host = Host.start(true);
	final ClientHost client = (ClientHost) Host.client;
	final ServerPlayer alex = host.join("Alex");

	@AfterEach
	void stop() { host.stop(); }

	void key(int key) {
		client.press(key);
		host.tick();
		client.release(key);
	}

	void click(double x, double y) {
		client.mouseMove(x, y);
		client.mousePress(0);
		client.mouseRelease(0);
	}

	Integer stored() { return alex.getData(PlayerData.IMPLANT_COLORS).get("sandevistan", "primary"); }

	/** B and the inventory's button open the menu on its Customize page; Esc returns to where it came from. */
	@Test
	void menuOpensFromKeyAndInventory() {
		key('B');
		assertInstanceOf(CyberwareScreen.class, client.mc.screen);
		key(256);
		assertNull(client.mc.screen);
		key('E');
		click(300, 275);
		client.render();
		assertTrue(client.drawn.containsAll(java.util.List.of("Hardware", "Parts", "Reset All")));
		key(256);
		assertInstanceOf(InventoryScreen.class, client.mc.screen);
	}

	/** Colour editing on the Customize page: a preset sets and sends a colour; a slider drag recolours the preview and sends once, on release; Reset All clears. */
	@Test
	void customizePageEditsColours() {
		key('B');
		host.tick(6);
		click(359, 164);
		click(364, 185);
		assertEquals(0xe2b056, stored());
		click(409, 164);
		client.mouseMove(368, 182);
		client.mousePress(0);
		client.mouseMove(480, 182);
		assertEquals(0xFFFFB056, client.render().getRGB(724, 228));
		assertEquals(0xe2b056, stored());
		client.mouseRelease(0);
		assertEquals(0xffb056, stored());
		click(124, 280);
		assertTrue(alex.getData(PlayerData.IMPLANT_COLORS).colors().isEmpty());
	}

	/** V opens the wheel; a centre click closes it unchosen and a V still held never reopens it; release over a segment activates. */
	@Test
	void quickWheelActivatesOnRelease() {
		alex.setItemSlot(EquipmentSlot.MAINHAND, Implant.KIROSHI_OPTICS.stack());
		host.use(alex);
		host.tick();
		client.press('V');
		host.tick();
		assertInstanceOf(CyberwareWheelScreen.class, client.mc.screen);
		click(320, 180);
		host.tick(2);
		assertNull(client.mc.screen);
		assertFalse(ImplantEffects.scanning(alex));
		client.release('V');
		host.tick();
		client.press('V');
		host.tick();
		client.mouseMove(320, 130);
		client.render();
		assertTrue(client.drawn.containsAll(java.util.List.of("Optical Scan", "Overclock")));
		client.release('V');
		host.tick();
		assertNull(client.mc.screen);
		assertTrue(ImplantEffects.scanning(alex));
		Payloads.toServer(alex, new ImplantPackets.Activate(0));
		host.tick(KiroshiOptics.AFTER_SCAN - 1);
		assertTrue(KiroshiOptics.scanned(client.mc.player), "the after-scan window runs on the client too");
		host.tick();
		assertFalse(KiroshiOptics.scanned(client.mc.player));
	}
}
