/*
 * Client-side tests of psychosis episodes and the immunosuppressant syringe, run on a host started
 * with a client. Episodes are pushed to Alex with PacketDistributor and judged by the last sound
 * the client played, by the shader chain read through reflection from PsychosisClient's static
 * fields, and by sampled frame pixels. The episode test replaces Util.timeSource with the ms
 * counter, so the stop hook must put the nanoTime source back before the next test runs.
 */
package com.norlatix.client.humanity;

import static org.junit.jupiter.api.Assertions.*;

import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.cyberware.Implant;
import com.norlatix.humanity.HumanityPackets.Episode;

import net.minecraft.Util;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.ClientHost;
import standin.Host;

class HumanityClientTest {
	/**
	 * A one-element array so the time-source lambda can read a value the test advances; it counts
	 * milliseconds, turned into nanoseconds for Util.timeSource.
	 */
	final long[] ms = {0};
	final Host host = Host.start(true);
	final ClientHost client = (ClientHost) Host.client;
	final ServerPlayer alex = host.join("Alex");

	@AfterEach
	void stop() {
		host.stop();
		Util.timeSource = System::nanoTime;
	}

	/**
	 * Sends the episode to Alex and returns the path of the most recent sound, so the packet must
	 * be handled and its sound played before the call returns for the result to belong to it.
	 */
	String heard(Episode episode) {
		PacketDistributor.sendToPlayer(alex, episode);
		return client.mc.getSoundManager().played.getLast().getLocation().getPath();
	}

	/**
	 * Opens a private static field of PsychosisClient; callers pass null as the instance to get or
	 * set it.
	 */
	static java.lang.reflect.Field field(String name) throws Exception {
		var field = PsychosisClient.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** An episode plays the eyes' sound and drives the shader, or the overlay when the shader is out; clear ends it; berserk presses attack. */
	@Test
	void episodeShowsAndBerserkAttacks() throws Exception {
		Util.timeSource = () -> ms[0] * 1_000_000L;
		var creeper = EntityType.CREEPER.create(alex.level());
		creeper.setPos(0, 0, 2);
		alex.level().addFreshEntity(creeper);
		host.tick();
		assertEquals("psychosis_heartbeat_threshold", heard(new Episode(Episode.THRESHOLD, 0, 1, false)));
		// Advances the fake clock by 750 ms before rendering; the assertions after it expect the
		// chain to have processed once with its Strength uniform at 1.
		ms[0] += 750;
		client.render();
		var chain = (PostChain) field("chain").get(null);
		assertEquals(1, chain.processed);
		assertEquals(1, chain.chrome$passes().getFirst().getEffect().safeGetUniform("Strength").value, 1e-3);
		int sky = client.render().getRGB(0, 0);
		// The shader is out: no chain, no retry yet.
		field("retryAt").set(null, Long.MAX_VALUE);
		field("chain").set(null, null);
		assertNotEquals(sky, client.render().getRGB(0, 0));
		heard(new Episode(Episode.CLEAR, 0, 0, false));
		assertEquals(sky, client.render().getRGB(0, 0));
		field("retryAt").set(null, 0L);

		// A berserk episode: one tick later the creeper two blocks away has taken damage and the
		// attack key is held, and two ticks after that it is released.
		heard(new Episode(Episode.EPISODE, -1, 1, true));
		host.tick();
		assertTrue(creeper.getHealth() < creeper.getMaxHealth());
		assertTrue(client.mc.options.keyAttack.isDown());
		host.tick(2);
		assertFalse(client.mc.options.keyAttack.isDown());

		alex.setItemSlot(EquipmentSlot.MAINHAND, Implant.KIROSHI_OPTICS.stack());
		host.use(alex);
		host.tick();
		// With optics installed, the episode sound is psychosis_glitch.
		assertEquals("psychosis_glitch", heard(new Episode(Episode.EPISODE, -1, 0, false)));
	}

	/** A sneak-use on another player starts the animation and link: hotbar locked, both pinned and facing; the notice follows; SyringeStop frees movement. */
	@Test
	void syringeLinksLocksAndNotifies() {
		ServerPlayer bea = host.join("Bea");
		bea.setPos(0, 0, 2);
		// A stack of two, so the second right-click further down still has an item to use.
		alex.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(CyberwareItems.IMMUNOSUPPRESSANT.get(), 2));
		alex.setShiftKeyDown(true);
		host.tick();
		client.mousePress(1);
		client.mouseRelease(1);
		host.tick();
		var me = client.mc.player;
		// Scroll, a hotbar key, W, a moved position and a turned head are all tried during the
		// link; the next tick must undo each one, with yaw snapped back to 0, facing Bea along +z.
		client.scroll(-1);
		client.press('3');
		client.press('W');
		me.setPos(3, 0, 0);
		me.setYRot(90);
		host.tick();
		assertEquals(0, me.getInventory().selected);
		assertEquals(0, me.getX());
		assertEquals(0, me.getYRot(), 1e-3);
		assertEquals(0, me.input.forwardImpulse);
		// After 105 more ticks the notice is drawn and scrolling changes the hotbar again.
		host.tick(105);
		client.render();
		assertTrue(client.drawn.contains("Immunosuppressant applied: 0.0 humanity held"));
		client.scroll(-1);
		assertEquals(1, me.getInventory().selected);

		// Second application with W still held from earlier: movement stays locked two ticks on,
		// then moving Bea seven blocks further away ends the link and the held W gives a forward
		// impulse of 1.
		client.mouseRelease(0);
		me.getInventory().selected = 0;
		client.mousePress(1);
		client.mouseRelease(1);
		host.tick(2);
		assertEquals(0, me.input.forwardImpulse);
		bea.setPos(0, 0, 9);
		host.tick(2);
		assertEquals(1, me.input.forwardImpulse);
	}
}
