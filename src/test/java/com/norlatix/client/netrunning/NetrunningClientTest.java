package com.norlatix.client.netrunning;

import static org.junit.jupiter.api.Assertions.*;

import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.cyberware.Implant;
import com.norlatix.cyberware.ImplantEffects;
import com.norlatix.cyberware.ImplantPackets;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.netrunning.HackFx;
import com.norlatix.netrunning.Netrunning;
import com.norlatix.netrunning.NetrunningPackets;
import com.norlatix.netrunning.Quickhack;
import com.norlatix.sandevistan.Sandevistan;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.ClientHost;
import standin.Host;
import standin.Payloads;

class NetrunningClientTest {
	final Host host = Host.start(true);
	final ClientHost client = (ClientHost) Host.client;
	final ServerPlayer alex = host.join("Alex");
	Creeper creeper;

	@AfterEach
	void stop() { host.stop(); }

	void install(ServerPlayer player, ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			player.setItemSlot(EquipmentSlot.MAINHAND, stack);
			host.use(player);
		}
		host.tick();
	}

	void key(int key) {
		client.press(key);
		host.tick();
		client.release(key);
	}

	void click() {
		client.mousePress(0);
		client.mouseRelease(0);
		host.tick(3);
	}

	String sound() { return client.mc.getSoundManager().played.getLast().getLocation().getPath(); }

	int uploads() { return Netrunning.uploads(alex, creeper).size(); }

	/** Alex with a deck, optics and these programs, a creeper 4 blocks ahead; X opens the scanner on it. */
	void scanner(Quickhack... programs) {
		install(alex, CyberwareItems.CYBERDECK.toStack(), Implant.KIROSHI_OPTICS.stack());
		for (Quickhack hack : programs) {
			alex.getInventory().setItem(1, CyberwareItems.QUICKHACKS.get(hack).toStack());
			Payloads.toServer(alex, new NetrunningPackets.Action(NetrunningPackets.INSTALL, -1, 1));
		}
		creeper = EntityType.CREEPER.create(alex.level());
		creeper.setPos(0, 0, 4);
		alex.level().addFreshEntity(creeper);
		host.tick();
		key('X');
		host.tick();
		client.scroll(1);
		client.scroll(1);
	}

	/** X opens the scanner (deck open, scan on, vignette), aims, polls, uploads on a click, scrolls without wrapping, denies; X closes it all; scan mode shows the tooltip and outlives the scanner it was on before. */
	@Test
	void scannerAndScanMode() {
		scanner(Quickhack.SHORT_CIRCUIT, Quickhack.SYNAPSE_BURNOUT, Quickhack.REMOTE_ACTIVATION);
		assertTrue(Scanner.active() && alex.getData(PlayerData.DECK_OPEN) && ImplantEffects.scanning(alex));
		assertEquals(creeper.getId(), Scanner.target().getId());
		assertEquals(creeper.getId(), NetrunningClient.status.getInt("target"));
		int dimmed = client.render().getRGB(0, 0);
		click();
		assertEquals(1, uploads());
		assertEquals("confirm", sound());
		assertEquals(20, creeper.getHealth());
		for (int i = 0; i < 3; i++) client.scroll(-1);
		assertEquals(Quickhack.REMOTE_ACTIVATION, Scanner.selectedHack());
		assertEquals(0, client.mc.player.getInventory().selected);
		click();
		assertEquals(9, Scanner.denyTicks());
		assertEquals(1, uploads());
		key('X');
		host.tick();
		assertFalse(Scanner.active() || alex.getData(PlayerData.DECK_OPEN) || ImplantEffects.scanning(alex));
		assertNotEquals(dimmed, client.render().getRGB(0, 0));

		Payloads.toServer(alex, new ImplantPackets.Activate(0));
		host.tick(2);
		assertEquals(creeper.getId(), ScanMode.target().getId());
		assertEquals(dimmed, client.render().getRGB(0, 0));
		assertTrue(client.drawn.containsAll(List.of("    entity.minecraft.creeper", "    Health: 20 / 20")));
		key('X');
		key('X');
		host.tick();
		assertTrue(ImplantEffects.scanning(alex));
	}

	static int light(BufferedImage frame) {
		int n = 0;
		for (int x = 0; x < frame.getWidth(); x++)
			for (int y = 0; y < frame.getHeight(); y++) if (frame.getRGB(x, y) == 0xFFF7CB6C) n++;
		return n;
	}

	/** The HUD shows RAM, the programs with costs, the target panel and the upload's progress; a device panel for an aimed lever. */
	@Test
	void scannerHud() {
		scanner(Quickhack.SYNAPSE_BURNOUT, Quickhack.REMOTE_ACTIVATION);
		host.tick(6);
		client.render();
		assertTrue(client.drawn.containsAll(List.of("RAM 28 / 28", "Synapse Burnout", "16 RAM", "Remote Activation", "2 RAM",
				"entity.minecraft.creeper", "Health 20.0 / 20")), client.drawn::toString);
		click();
		int progress = light(client.render());
		assertTrue(client.drawn.contains("RAM 12 / 28"), client.drawn::toString);
		host.tick(20);
		assertTrue(light(client.render()) > progress);
		creeper.discard();
		alex.level().setBlock(new BlockPos(0, 1, 3), Blocks.LEVER.defaultBlockState(), 3);
		host.tick(12);
		client.render();
		assertTrue(client.drawn.containsAll(List.of("block.minecraft.lever", "Device")), client.drawn::toString);
	}

	/** The eye layer and the netrunning receivers: an open deck shows the eye on another player, a veil hides that player; pings spark; a hack landing on us flashes the edges. */
	@Test
	void receivers() {
		ServerPlayer bea = host.join("Bea");
		bea.setPos(2, 0, 2);
		install(bea, CyberwareItems.CYBERDECK.toStack(), Implant.KIROSHI_OPTICS.stack());
		Payloads.toServer(bea, new NetrunningPackets.Action(NetrunningPackets.DECK, -1, 1));
		host.tick();
		client.render();
		assertEquals(20, client.vertices.size());
		NetrunningPackets.veil(alex, bea.getId(), 3);
		client.render();
		assertEquals(0, client.vertices.size());
		host.tick(3);
		client.render();
		assertEquals(20, client.vertices.size());

		var particles = client.mc.level.particles;
		UUID key = UUID.randomUUID();
		NetrunningPackets.marker(alex, key, Vec3.ZERO, bea.getId(), 100);
		host.tick(10);
		assertEquals(12, particles.size());
		assertEquals(2, particles.getLast().position().x, 1e-6);
		NetrunningPackets.marker(alex, key, Vec3.ZERO, bea.getId(), 0);
		host.tick(10);
		assertEquals(12, particles.size());

		int sky = client.render().getRGB(0, 0);
		HackFx.send(alex, Quickhack.SHORT_CIRCUIT, 0);
		assertEquals(24, particles.size());
		assertNotEquals(sky, client.render().getRGB(0, 0));
		host.tick(10);
		assertEquals(sky, client.render().getRGB(0, 0));
	}

	/** Rules: X without optics is refused with a reason; X without a deck runs the operating system instead. */
	@Test
	void xWithoutUsableDeck() {
		install(alex, CyberwareItems.CYBERDECK.toStack());
		key('X');
		assertFalse(Scanner.active());
		assertEquals("deny", sound());
		assertEquals("The scanner needs Kiroshi optics", client.messages().getLast().getString());
		install(alex, CyberwareItems.SANDEVISTAN.toStack());
		key('X');
		assertTrue(Sandevistan.isActive(alex));
	}

	/** Rules: an upload needs the RAM, or while overclocked health above the shortfall, and fewer than 4 queued on the target. */
	@Test
	void uploadNeedsRamAndRoom() {
		scanner(Quickhack.SYNAPSE_BURNOUT, Quickhack.REQUEST_BACKUP);
		click();
		client.scroll(-1);
		click();
		click();
		assertEquals(3, uploads());
		click();
		assertEquals(9, Scanner.denyTicks());
		assertEquals(3, uploads());
		Payloads.toServer(alex, new ImplantPackets.Activate(1));
		host.tick();
		click();
		assertEquals(4, uploads());
		assertTrue(alex.getHealth() < 15);
		click();
		assertEquals(9, Scanner.denyTicks());
		assertEquals(4, uploads());
	}
}
