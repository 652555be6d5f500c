/*
 * Tests of humanity loss. Each test starts a Host, joins server players, ticks it, and then checks
 * Humanity's state and view and the packets the client host received; two tests call the pure
 * HumanityRules functions directly. Config overrides must go into Host.serverConfig before
 * Host.start, and stop() clears them after every test so they do not carry over.
 */
package com.norlatix.humanity;

import static com.norlatix.humanity.HumanityRules.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.humanity.HumanityPackets.Episode;
import com.norlatix.netrunning.NetrunningPackets;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.*;
import standin.*;

/** Humanity and its rules: stages, re-arming, episodes and berserk chance. */
class HumanityTest {
	/**
	 * Runs after each test: it stops whichever host the test started and empties serverConfig, so
	 * the next test starts with the default config.
	 */
	@AfterEach void stop() { Host.current.stop(); Host.serverConfig.clear(); }

	/**
	 * The anonymous subclass turns TamableAnimal into a concrete entity. It is owned by the given
	 * player and spawned at (2, 0, 0).
	 */
	static TamableAnimal pet(Player owner) {
		TamableAnimal pet = new TamableAnimal(EntityType.Builder.<TamableAnimal>of(null, null).sized(0.6f, 0.85f).build("wolf"), owner.level()) {};
		pet.setOwnerUUID(owner.getUUID());
		pet.setPos(2, 0, 0);
		owner.level().addFreshEntity(pet);
		return pet;
	}

	/**
	 * The 1000 damage is a player attack from `by`, so the kill is credited to that player.
	 */
	static void kill(LivingEntity victim, Player by) { victim.hurt(by.damageSources().playerAttack(by), 1000); }

	static double strain(Player p) { return Humanity.state(p).temporary(); }

	@Test void humanity() {
		Host h = Host.start(true);
		ClientHost c = (ClientHost) Host.client;
		ServerPlayer p = h.join("A");
		p.setItemSlot(EquipmentSlot.MAINHAND, CyberwareItems.GORILLA_ARMS.toStack());
		h.use(p);
		Humanity.setStrain(p, 20);
		// One second passes: the 20 strain recovers by 1, down to 19, and the Gorilla Arms
		// capacity of 14 shows up as permanent loss.
		h.tick(20); // chrome (capacity 14) becomes permanent loss; strain recovers 1 a second
		assertEquals(permanentFor(14), Humanity.state(p).permanent(), 1e-9);
		assertEquals(19, strain(p), 1e-9);
		pet(p);
		// With the pet near, another second takes off 2, so strain goes from 19 to 17.
		h.tick(20); // twice as fast beside a pet
		assertEquals(17, strain(p), 1e-9);
		Humanity.forcePsychosis(p, 30);
		// Ten ticks with an episode every 5 ticks give exactly the two EPISODE packets counted
		// below.
		h.tick(10); // acts as full loss: the last stage and episodes every 5 ticks
		assertTrue(Humanity.psychotic(p));
		assertEquals(100, Humanity.view(p).loss(), 1e-4);
		// The server's view of humanity must match the copy attached to the client player.
		assertEquals(Humanity.view(p), c.mc.player.getData(Humanity.VIEW));
		assertTrue(c.received.contains(new Episode(Episode.THRESHOLD, 4, 1, false)));
		assertEquals(2, c.received.stream().filter(e -> e instanceof Episode x && x.kind() == Episode.EPISODE).count());
		// Dying and respawning clear both the psychosis and the strain; a reload also drops forced
		// psychosis.
		p.hurt(p.damageSources().generic(), 1000);
		p = h.respawn(p);
		assertFalse(Humanity.psychotic(p));
		assertEquals(0, strain(p));
		Humanity.forcePsychosis(p, 100);
		p = h.reload(p);
		assertFalse(Humanity.psychotic(p));
		Humanity.setStrain(p, 10);
		// clear resets strain and suppression, but the permanent loss from the chrome is still
		// there.
		Humanity.clear(p);
		assertEquals(new HumanityState(permanentFor(14), 0, 0, Suppression.NONE), Humanity.state(p));
	}

	@Test void disabled() {
		// With humanity turned off, strain, forced psychosis and the synced view are all ignored
		// and stay at their empty values.
		Host.serverConfig.put("systems.humanity_enabled", false);
		Host h = Host.start();
		ServerPlayer p = h.join("A");
		Humanity.strain(p, 10);
		Humanity.forcePsychosis(p, 100);
		h.tick();
		assertEquals(0, strain(p));
		assertFalse(Humanity.psychotic(p));
		assertEquals(HumanityState.View.EMPTY, p.getData(Humanity.VIEW));
	}

	@Test void strainSources() {
		// Recovery is set to zero so that the strain sums stay exact: p gets 0.25 for the creeper,
		// 15 for the pet q killed and 30 for its own pet, 45.25 in all.
		Host.serverConfig.put("cyberpsychosis.strain_recovery_per_second", 0.0);
		Host h = Host.start();
		ServerPlayer p = h.join("A"), q = h.join("B");
		LivingEntity creeper = EntityType.CREEPER.create(p.level());
		p.level().addFreshEntity(creeper);
		kill(creeper, p); // 0.25
		kill(pet(p), q); // owner 15, slayer 1
		kill(pet(p), p); // one's own pet 30
		assertEquals(45.25, strain(p), 1e-9);
		assertEquals(1, strain(q), 1e-9);
		h.tick();
		q.setItemSlot(EquipmentSlot.MAINHAND, CyberwareItems.SANDEVISTAN.toStack());
		h.use(q);
		Payloads.toServer(q, new NetrunningPackets.OperatingSystem());
		// q's 1 strain from the pet kill plus a quarter of the capacity of 30 (7.5) gives 8.5.
		h.tick(); // a use costs a quarter of the capacity 30
		assertEquals(8.5, strain(q), 1e-9);
	}

	@Test void stagesAndRearming() {
		Host.start();
		// Loss just under 70 has reached three stages. crossed returns the index of the first
		// stage newly passed (3 at 95 loss), or -1 when no new stage was passed.
		assertEquals(0b111, reachedStages(70 - 1e-7));
		assertEquals(3, crossed(0b111, 95));
		assertEquals(-1, crossed(0b1111, 95));
		// A stage is re-armed only once loss falls far enough below it: 69.5 keeps all three bits,
		// and 68.9 clears the third.
		assertEquals(0b111, rearm(0b111, 69.5));
		assertEquals(0b11, rearm(0b111, 68.9));
	}

	@Test void episodesAndBerserkChance() {
		Host.start(); // from 60 loss, every 30 s down to every 0.25 s; berserk 10% rising to 60%
		// Below 60 loss there are no episodes and no berserk chance. At 80 loss, halfway to 100,
		// the chance is 0.35, the linear midpoint of 0.1 and 0.6. The interval there is 55 ticks,
		// well under the linear midpoint of 600 and 5 ticks.
		assertEquals(0, episodeInterval(59.9));
		assertEquals(55, episodeInterval(80));
		assertEquals(5, episodeInterval(100));
		assertEquals(0, berserkChance(59.9));
		assertEquals(0.35, berserkChance(80), 1e-9);
	}
}
