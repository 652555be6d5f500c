/*
 * Tests of the cyberdeck and its RAM, plus helpers that DeviceTest and QuickhackTest import
 * statically. runner fits implants and installs programs through slot 0 and Action packets. mob
 * spawns creepers as targets, and status reads back the most recent Status packet. The deck test
 * covers install, remove, opening, casting, regeneration and overclock, and ramRules works through
 * how the RAM implants combine in a single tick. Each test stops its host in a finally block.
 */
package com.norlatix.netrunning;

import static com.norlatix.netrunning.NetrunningPackets.*;
import static com.norlatix.netrunning.Quickhack.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.cyberware.Implant;
import com.norlatix.cyberware.ImplantAbility;
import com.norlatix.cyberware.ImplantPackets;
import com.norlatix.cyberware.PlayerData;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.ClientHost;
import standin.Host;
import standin.Payloads;

class DeckTest {
	/** A player who fits these items from the hand (optics and a cyberdeck first) and installs these programs. */
	static ServerPlayer runner(Host host, String name, List<Implant> implants, Quickhack... hacks) {
		ServerPlayer p = host.join(name);
		// Each item is placed in slot 0 and used, which replaces whatever slot 0 held before. The
		// optics and the cyberdeck are fitted first, as the doc comment says.
		use(host, p, Implant.KIROSHI_OPTICS.stack());
		use(host, p, CyberwareItems.CYBERDECK.toStack());
		for (Implant implant : implants) use(host, p, implant.stack());
		for (Quickhack hack : hacks) {
			p.getInventory().setItem(0, CyberwareItems.QUICKHACKS.get(hack).toStack());
			// The program item sits in slot 0 while INSTALL is sent. When the same program is
			// installed twice, the second item is not taken (see the deck test).
			send(p, INSTALL, 0, 0);
		}
		return p;
	}

	static void use(Host host, ServerPlayer p, ItemStack stack) {
		p.getInventory().setItem(0, stack);
		host.use(p);
	}

	static void send(ServerPlayer p, int action, int target, int hack) { Payloads.toServer(p, new Action(action, target, hack)); }

	static Creeper mob(ServerPlayer near, double x, double z) {
		Creeper c = EntityType.CREEPER.create(near.level());
		c.setPos(x, 0, z);
		near.level().addFreshEntity(c);
		return c;
	}

	/** The last status the client received. */
	static CompoundTag status() {
		// Scans the received packets newest first. get() throws when no Status arrived, and the
		// cast needs a host started with Host.start(true) so that a ClientHost exists.
		return ((ClientHost) Host.client).received.reversed().stream().filter(s -> s instanceof Status).map(s -> ((Status) s).data()).findFirst().get();
	}

	@Test
	void deck() {
		Host host = Host.start(true);
		try {
			ServerPlayer p = runner(host, "Alex", List.of(), SHORT_CIRCUIT, OVERHEAT, OVERHEAT);
			assertEquals(List.of("short_circuit", "overheat"), Netrunning.state(p).programs());
			assertEquals(1, p.getInventory().getItem(0).getCount(), "an installed program is not taken twice");
			// DECK with a last argument of 1 opens the deck; 0 closes it at the end of the test.
			send(p, DECK, 0, 1);
			assertTrue(p.getData(PlayerData.DECK_OPEN));
			Creeper c = mob(p, 3, 3);
			send(p, CAST, c.getId(), SHORT_CIRCUIT.ordinal());
			send(p, STATUS, c.getId(), 0);
			CompoundTag status = status();
			// Alongside the queue, the status reports each installed program's cost: Overheat
			// costs 9.
			assertEquals(9, status.getCompound("costs").getInt("overheat"));
			assertEquals("short_circuit", status.getList("queue", 10).getCompound(0).getString("hack"));
			// Short Circuit takes 10 RAM, leaving 18. Twenty ticks at 0.025 a tick then restore
			// 0.5.
			assertEquals(18, Netrunning.available(p), 1e-9);
			host.tick(20);
			assertEquals(18.5, Netrunning.available(p), 1e-9, "0.5 RAM a second comes back");
			Payloads.toServer(p, new ImplantPackets.Activate(ImplantAbility.OVERCLOCK.ordinal()));
			assertEquals(200, Netrunning.state(p).overclock());
			// Overclock runs for 200 ticks and sets a 1,200-tick cooldown.
			assertEquals(1200, Netrunning.state(p).cooldown());
			send(p, REMOVE, 0, OVERHEAT.ordinal());
			assertEquals(List.of("short_circuit"), Netrunning.state(p).programs());
			assertEquals(2, p.getInventory().getItem(0).getCount(), "the program item comes back");
			send(p, DECK, 0, 0);
			assertFalse(p.getData(PlayerData.DECK_OPEN));
		} finally {
			host.stop();
		}
	}

	/** Camillo and the reallocator fire in the same tick; Memory Boost, Self-ICE, RAM Recoup and crits. */
	@Test
	void ramRules() {
		Host host = Host.start();
		try {
			ServerPlayer alex = runner(host, "Alex", List.of(Implant.CAMILLO_RAM_MANAGER, Implant.RAM_REALLOCATOR, Implant.MEMORY_BOOST), SYSTEM_COLLAPSE);
			ServerPlayer bob = host.join("Bob");
			use(host, bob, Implant.SELF_ICE.stack());
			bob.setPos(0, 0, 6);
			ServerPlayer carl = runner(host, "Carl", List.of(Implant.COX_2_CYBERSOMATIC_OPTIMIZER, Implant.RAM_RECOUP), SHORT_CIRCUIT);
			// Alex's implants give 33 RAM and Carl's give 26. Each Short Circuit costs 10, so
			// Carl's debt starts at 20, and the RAM for the hack Self-ICE stops is still spent.
			assertEquals(33, Netrunning.maximum(alex));
			assertEquals(26, Netrunning.maximum(carl));
			send(alex, CAST, mob(alex, -3, -3).getId(), SYSTEM_COLLAPSE.ordinal());
			send(carl, CAST, bob.getId(), SHORT_CIRCUIT.ordinal());
			send(carl, CAST, bob.getId(), SHORT_CIRCUIT.ordinal());
			host.tick();
			// 28 spent, 5 left of 33 (at most 20%): Camillo gives back 20%, the reallocator 40% of 33
			assertEquals(28 - 0.025 - 6.6 - 13.2, Netrunning.state(alex).debt(), 1e-9);
			assertTrue(Netrunning.state(alex).camillo() > 0 && Netrunning.state(alex).reallocator() > 0);
			host.tick(19);
			// Over 19 more ticks, 0.475 is restored and the creeper kill gives back 1 through
			// Memory Boost.
			assertEquals(8.175 - 19 * 0.025 - 1, Netrunning.state(alex).debt(), 1e-9, "the kill gives Memory Boost's RAM");
			// Self-ICE stops the first hack; the second crits on chrome: 6 x 1.5 x 1.5
			assertEquals(20 - 13.5, bob.getHealth(), 1e-6);
			assertTrue(bob.messages().stream().anyMatch(m -> m.getString().startsWith("Self-ICE")));
			// RAM Recoup returns 20% of the 13.5 damage, which is 2.7: 20 − 0.5 − 2.7 = 16.8.
			assertEquals(20 - 20 * 0.025 - 13.5 * 0.2, Netrunning.state(carl).debt(), 1e-9, "RAM Recoup");
		} finally {
			host.stop();
		}
	}
}
