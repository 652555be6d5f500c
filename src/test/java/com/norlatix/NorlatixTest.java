/*
 * Starts the mod through Host and checks that it came up complete. It checks the registries for
 * its items, attachment types, sound and entity type. It checks that both config specs loaded and
 * that payloads are registered in each direction. It checks that a client reload listener exists.
 * Last, it checks that a joining player is sent a config snapshot.
 */
package com.norlatix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlatix.config.ConfigSync;
import com.norlatix.config.NorlatixConfig;
import com.norlatix.cyberware.ImplantPackets;
import com.norlatix.humanity.HumanityPackets;
import com.norlatix.netrunning.NetrunningPackets;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.ClientHost;
import standin.Host;
import standin.Payloads;

class NorlatixTest {
	/** The loader builds the mod: registers, both config specs, payloads, subscribers and the client parts. */
	@Test
	void start() {
		// Host.start(true) comes before the cast of Host.client to ClientHost below, and that cast
		// relies on the client being built.
		Host host = Host.start(true);
		try {
			has(BuiltInRegistries.ITEM, "scarab", "military_immunosuppressant", "quickhack_short_circuit");
			has(NeoForgeRegistries.ATTACHMENT_TYPES, "implant_colors", "humanity", "cyber_limbs", "missing_limbs");
			has(BuiltInRegistries.SOUND_EVENT, "psychosis_heartbeat");
			has(BuiltInRegistries.ENTITY_TYPE, "detached_limb");
			assertTrue(NorlatixConfig.SERVER.isLoaded() && NorlatixConfig.CLIENT.isLoaded());
			assertTrue(Payloads.TO_SERVER.keySet().containsAll(List.of(ImplantPackets.SetColor.TYPE.id(), NetrunningPackets.Action.TYPE.id())));
			assertTrue(Payloads.TO_CLIENT.keySet().containsAll(List.of(ConfigSync.Snapshot.TYPE.id(), HumanityPackets.Episode.TYPE.id())));
			ClientHost client = (ClientHost) Host.client;
			assertFalse(client.reloadListeners.isEmpty());
			// The 20 ticks after the join give the server time to send its messages, and the test
			// passes if any received message is a ConfigSync.Snapshot.
			host.join("Alex");
			host.tick(20);
			assertTrue(client.received.stream().anyMatch(ConfigSync.Snapshot.class::isInstance));
		} finally {
			// Stopping in finally shuts the host down even when an assertion throws.
			host.stop();
		}
	}

	/**
	 * Each id is looked up under the norlatix namespace, and passing the id as the message names
	 * the one that is missing.
	 */
	private static void has(Registry<?> registry, String... ids) {
		for (String id : ids)
			assertTrue(registry.keySet().contains(ResourceLocation.fromNamespaceAndPath("norlatix", id)), id);
	}
}
