/*
 * Tests of casting quickhacks on entities. Every hack is run on a fresh creeper to check its RAM
 * and strain costs and its effect. The queue is checked for its limit of 4 per target, head-only
 * uploading, paying with health while overclocked, and range and removal. Casts that must be
 * refused are shown to cost nothing, and the effects of hacks on another player are checked. The
 * helpers come from DeckTest.
 */
package com.norlatix.netrunning;

import static com.norlatix.netrunning.DeckTest.*;
import static com.norlatix.netrunning.NetrunningPackets.*;
import static com.norlatix.netrunning.Quickhack.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norlatix.cyberware.ImplantAbility;
import com.norlatix.cyberware.ImplantPackets;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.humanity.Humanity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Payloads;

class QuickhackTest {
	/** Each hack on a fresh creeper that holds a bow and is after the caster, another creeper 6 blocks off. */
	@Test
	void eachHack() {
		// With 1000 RAM, every hack fits one after another. This class has no @AfterEach, so the
		// key is removed in the finally block.
		Host.serverConfig.put("implants.cyberdeck.base_ram", 1000);
		Host host = Host.start();
		try {
			ServerPlayer p = runner(host, "Alex", List.of(), Quickhack.values());
			for (Quickhack h : Quickhack.values()) {
				// t is the target; o stands 6 blocks away along x for the hacks that reach or
				// involve another mob.
				Creeper t = mob(p, 3, 3), o = mob(p, -3, 3);
				t.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
				t.setTarget(p);
				double debt = Netrunning.state(p).debt(), strain = Humanity.state(p).temporary();
				// three Cyberware Malfunction stacks burn; a device hack does not take an entity
				int n = h.device() ? 0 : h == CYBERWARE_MALFUNCTION ? 3 : 1;
				for (int i = 0; i < Math.max(1, n); i++) send(p, CAST, t.getId(), h.ordinal());
				assertEquals(debt + n * h.ram(), Netrunning.state(p).debt(), 1e-9, h.id);
				// Each cast adds its RAM cost to debt and half of that cost to temporary strain.
				assertEquals(strain + n * h.ram() / 2.0, Humanity.state(p).temporary(), 1e-9, h.id);
				// 70 ticks is long enough for each queued upload to finish before the effect is
				// checked.
				host.tick(70);
				assertTrue(switch (h) {
					case SHORT_CIRCUIT, SYNAPSE_BURNOUT -> t.getHealth() < 20;
					case OVERHEAT, CYBERWARE_MALFUNCTION -> t.isOnFire();
					case CONTAGION -> t.hasEffect(MobEffects.POISON) && o.hasEffect(MobEffects.POISON);
					case REBOOT_OPTICS -> t.hasEffect(MobEffects.BLINDNESS);
					case WEAPON_GLITCH -> t.getMainHandItem().isEmpty();
					case CRIPPLE_MOVEMENT -> t.getAttributeValue(Attributes.MOVEMENT_SPEED) == 0;
					case BAIT -> t.distanceTo(p) < 1;
					case REQUEST_BACKUP -> o.getTarget() == t;
					case MEMORY_WIPE -> t.getTarget() == null;
					case CYBERPSYCHOSIS -> t.getTarget() == o;
					case DETONATE_GRENADE -> t.isRemoved();
					case REMOTE_ACTIVATION -> true;
					// Remote Activation is only checked for cost; any hack not listed must kill
					// the target.
					default -> !t.isAlive();
				}, h.id);
				// Both mobs are removed so that the next hack starts on fresh ones.
				t.discard();
				o.discard();
			}
		} finally {
			host.stop();
			Host.serverConfig.remove("implants.cyberdeck.base_ram");
		}
	}

	/** At most 4 queued per target, only each head uploading; RAM, then health while overclocked. */
	@Test
	void queueAndPay() {
		Host host = Host.start();
		try {
			ServerPlayer p = runner(host, "Alex", List.of(), CYBERWARE_MALFUNCTION, SHORT_CIRCUIT);
			Creeper a = mob(p, 3, 3), b = mob(p, -3, 3);
			for (int i = 0; i < 5; i++) send(p, CAST, a.getId(), CYBERWARE_MALFUNCTION.ordinal());
			send(p, CAST, b.getId(), CYBERWARE_MALFUNCTION.ordinal());
			// Five casts are accepted, four on a (the fifth on a is refused) and one on b, at 4
			// RAM each: 20.
			assertEquals(20, Netrunning.state(p).debt());
			host.tick();
			// Only the head of each queue counts down (5); the ones waiting behind it stay at 6.
			assertEquals(List.of(5, 6, 6, 6), Netrunning.uploads(p, a).stream().map(u -> u.remaining).toList());
			assertEquals(5, Netrunning.uploads(p, b).get(0).remaining);
			// 8.025 RAM left: 10 is refused, then paid with 1.975 health while overclocked
			send(p, CAST, b.getId(), SHORT_CIRCUIT.ordinal());
			assertEquals(1, Netrunning.uploads(p, b).size());
			Payloads.toServer(p, new ImplantPackets.Activate(ImplantAbility.OVERCLOCK.ordinal()));
			send(p, CAST, b.getId(), SHORT_CIRCUIT.ordinal());
			// While overclocked, the missing 1.975 is paid with health, 20 − 1.975 = 18.025, and
			// debt stops at the maximum of 28.
			assertEquals(28, Netrunning.state(p).debt(), 1e-9);
			assertEquals(18.025, p.getHealth(), 1e-4);
			p.setHealth(10);
			send(p, CAST, b.getId(), SHORT_CIRCUIT.ordinal());
			// At 10 health, the next Short Circuit is refused, and b's queue keeps its 2 entries.
			assertEquals(2, Netrunning.uploads(p, b).size(), "health must exceed the missing RAM");
			a.setPos(40, 0, 40);
			host.tick();
			// a is out of range at (40, 0, 40), so its head stays at 5; once a is discarded, its
			// queue is emptied.
			assertEquals(5, Netrunning.uploads(p, a).get(0).remaining, "out of range, the head waits");
			a.discard();
			host.tick();
			assertTrue(Netrunning.uploads(p, a).isEmpty());
		} finally {
			host.stop();
		}
	}

	/** targetAllowed and applicable refusals, then what a hack does to a player. */
	@Test
	void targets() {
		Host host = Host.start();
		try {
			ServerPlayer p = runner(host, "Alex", List.of(), SHORT_CIRCUIT, REMOTE_ACTIVATION, DETONATE_GRENADE, CYBERWARE_MALFUNCTION, SYSTEM_COLLAPSE);
			ServerPlayer bob = runner(host, "Bob", List.of());
			bob.setPos(0, 0, 5);
			Creeper far = mob(p, 33, 0), hidden = mob(p, -4, 0), near = mob(p, 4, 0);
			p.level().setBlock(new BlockPos(-2, 1, 0), Blocks.STONE.defaultBlockState(), 3);
			Entity item = new ItemEntity(p.level(), 2, 0, 2, new ItemStack(Items.BOW));
			p.level().addFreshEntity(item);
			// Refused in turn: a creeper 33 blocks away, one behind the stone block, the caster
			// itself, an item entity and the unknown id −5.
			for (Entity e : List.of(far, hidden, p, item)) send(p, CAST, e.getId(), SHORT_CIRCUIT.ordinal());
			send(p, CAST, -5, SHORT_CIRCUIT.ordinal());
			// Also refused: a device hack on an entity, Overheat (which was never installed), and
			// Detonate Grenade on Bob, who was given no explosive.
			send(p, CAST, near.getId(), REMOTE_ACTIVATION.ordinal());
			send(p, CAST, near.getId(), OVERHEAT.ordinal());
			send(p, CAST, bob.getId(), DETONATE_GRENADE.ordinal());
			// None of the refused casts added to debt.
			assertEquals(0, Netrunning.state(p).debt());
			send(p, CAST, bob.getId(), CYBERWARE_MALFUNCTION.ordinal());
			host.tick(7);
			send(bob, DECK, 0, 1);
			// Seven ticks after Cyberware Malfunction is cast, Bob can no longer open his deck.
			assertFalse(bob.getData(PlayerData.DECK_OPEN), "Cyberware Malfunction disables the deck");
			Payloads.toServer(p, new ImplantPackets.Activate(ImplantAbility.OVERCLOCK.ordinal()));
			send(p, CAST, bob.getId(), SYSTEM_COLLAPSE.ordinal());
			host.tick(20);
			assertFalse(bob.isAlive());
			// System Collapse kills Bob, but p receives no chat line starting with "death".
			assertTrue(p.messages().stream().noneMatch(m -> m.getString().startsWith("death")), "no death message");
		} finally {
			host.stop();
		}
	}
}
