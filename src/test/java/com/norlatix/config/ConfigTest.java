package com.norlatix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlatix.config.ConfigSync.Snapshot;

import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.ClientHost;
import standin.Host;

class ConfigTest {
	@AfterEach
	void stop() {
		if (Host.current != null)
			Host.current.stop();
		Host.serverConfig.clear();
		Host.clientConfig.clear();
	}

	/** The SERVER spec holds every bundled stat; file values are validated and refused ones load as defaults. */
	@Test
	void gameplayConfig() {
		Host.serverConfig.putAll(Map.of("systems.starting_capacity", 50, "implants.blood_pump.charges", 5,
				"implants.dense_marrow.armor", 2.5, "implants.rara_avis.armor", 2.3, "implants.scarab.armor", Double.NaN,
				"implants.sandevistan.capacity", 0, "cyberpsychosis.episode_humanity", 200.0,
				"implants.gorilla_arms.cooldown_seconds", 0.0, "quickhacks.quickhack_overheat.ram", 3));
		Host.start();
		assertEquals(50, NorlatixConfig.startingCapacity());
		assertEquals(5, ImplantSettings.stat("blood_pump", "charges", 0));
		assertEquals(3, ImplantSettings.stat("quickhack_overheat", "ram", 0));
		assertEquals(2.5, ImplantSettings.stat("dense_marrow", "armor", 0));
		// not a half point, not finite, below the minimum, above the maximum: the defaults
		assertEquals(4, ImplantSettings.stat("rara_avis", "armor", 0));
		assertEquals(3, ImplantSettings.stat("scarab", "armor", 0));
		assertEquals(30, ImplantSettings.istat("sandevistan", "capacity", 0));
		assertEquals(40, NorlatixConfig.get(NorlatixConfig.EPISODE_HUMANITY));
		// seconds as ticks: at least one; an unknown stat gives the fallback
		assertEquals(1, ImplantSettings.cooldown("gorilla_arms", 99));
		assertEquals(7, ImplantSettings.cooldown("no_such_implant", 7));
		Host.current.stop();
		assertEquals(38, NorlatixConfig.startingCapacity());
		assertEquals(2, ImplantSettings.stat("dense_marrow", "armor", 0));
	}

	/** Config sync and the CLIENT spec: a snapshot goes out once a second when changed, to each player at login, afresh after a stop, and the client applies it. */
	@Test
	void configSync() {
		Host.clientConfig.put("visuals.time_slow_vfx", false);
		Host host = Host.start(true);
		host.tick(20);
		host.join("Alex");
		assertFalse(NorlatixConfig.timeSlowVfx());
		assertTrue(NorlatixConfig.berserkVfx());
		host.tick(40);
		assertEquals(List.of(Snapshot.capture()), snapshots());
		host = host.restart();
		ServerPlayer alex = host.join("Alex");
		host.tick(20);
		NorlatixConfig.STARTING_CAPACITY.set(50);
		host.tick(40);
		assertEquals(List.of(38, 50), snapshots().stream().map(Snapshot::startingCapacity).toList());
		PacketDistributor.sendToPlayer(alex, new Snapshot(false, true, 38,
				Map.of("blood_pump.charges", 4.7, "cyberpsychosis.episode_humanity", 12.0, "no.such", 1.0)));
		assertFalse(NorlatixConfig.humanityEnabled());
		assertEquals(38, NorlatixConfig.startingCapacity());
		assertEquals(4, ImplantSettings.stat("blood_pump", "charges", 0));
		assertEquals(12, NorlatixConfig.get(NorlatixConfig.EPISODE_HUMANITY));
	}

	private static List<Snapshot> snapshots() {
		return ((ClientHost) Host.client).received.stream().filter(Snapshot.class::isInstance).map(Snapshot.class::cast).toList();
	}
}
