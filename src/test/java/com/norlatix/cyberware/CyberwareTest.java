/*
 * Server-side tests of installing, choosing sockets for, limiting, removing and persisting
 * cyberware, and of colour packets and the Kiroshi optical scan. @BeforeEach starts a host and
 * joins Alex into p; playerData replaces both with a client-backed host, which is why stop() goes
 * through Host.current. Parts are installed with the use helper, which judges success by whether
 * the held item left the hand, and read back by category and socket through InventoryImplants.
 * Strain is set to 20 before installs so that relief from a returned part shows as a drop of 5.
 */
package com.norlatix.cyberware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlatix.config.NorlatixConfig;
import com.norlatix.cyberware.ImplantPackets.Activate;
import com.norlatix.cyberware.ImplantPackets.RemoveInternal;
import com.norlatix.cyberware.ImplantPackets.RemoveOperatingSystem;
import com.norlatix.cyberware.ImplantPackets.SetColor;
import com.norlatix.humanity.Humanity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ClientHost;
import standin.Host;
import standin.Payloads;

class CyberwareTest {
	Host host;
	ServerPlayer p;

	@BeforeEach
	void start() {
		host = Host.start();
		p = host.join("Alex");
	}

	@AfterEach
	void stop() {
		if (Host.current != null)
			Host.current.stop();
	}

	/** A use click with one item in the main hand; true when it was taken. */
	private boolean use(ItemLike item) {
		// Also returns true when a replaced part of a different item lands back in the hand; a
		// refused item stays and gives false.
		p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(item));
		host.use(p);
		return !p.getMainHandItem().is(item.asItem());
	}

	/**
	 * Category and socket are the indices InventoryImplants.get and RemoveInternal take; these
	 * tests use categories 1, 2 and 7.
	 */
	private static boolean in(Player player, int category, int socket, ItemLike item) {
		return InventoryImplants.get(player, category).get(socket).item().is(item.asItem());
	}

	/**
	 * The temporary part of humanity state, which setStrain sets.
	 */
	private double strain() {
		return Humanity.state(p).temporary();
	}

	/** The held item goes to the operating system, an arm or a socket; armor and attributes follow; a replaced part comes back. */
	@Test
	void installFromHand() {
		Humanity.setStrain(p, 20);
		double health = p.getMaxHealth(), damage = p.getAttributeValue(Attributes.ATTACK_DAMAGE);
		assertTrue(use(CyberwareItems.SANDEVISTAN) && use(CyberwareItems.GORILLA_ARMS) && use(CyberwareItems.DENSE_MARROW)
				&& use(CyberwareItems.SCARAB));
		assertTrue(SandevistanImplant.get(p).item().is(CyberwareItems.SANDEVISTAN.get()));
		assertTrue(ArmImplants.get(p, HumanoidArm.RIGHT).item().is(CyberwareItems.GORILLA_ARMS.get()));
		assertTrue(in(p, 2, 0, CyberwareItems.DENSE_MARROW) && in(p, 2, 1, CyberwareItems.SCARAB));
		// Armor 5 is dense marrow's 2 plus scarab's 3, the defaults ConfigTest checks; capacity
		// used is the sum of the four parts' costs, 58.
		assertEquals(5, p.getArmorValue());
		assertEquals(health + 4, p.getMaxHealth());
		assertEquals(damage + 2, p.getAttributeValue(Attributes.ATTACK_DAMAGE));
		assertEquals(30 + 14 + 6 + 8, CyberwareCapacity.used(p));
		assertEquals(20, strain());
		// The cyberdeck takes the operating-system slot and pushes the sandevistan back into the
		// hand; that return is what lowers strain from 20 to 15.
		assertTrue(use(CyberwareItems.CYBERDECK));
		assertTrue(SandevistanImplant.get(p).item().is(CyberwareItems.CYBERDECK.get()));
		assertTrue(p.getMainHandItem().is(CyberwareItems.SANDEVISTAN.get()));
		assertEquals(15, strain());
	}

	/** Socket choice: the same item is replaced, then the requested socket, then the first empty; a full category refuses. */
	@Test
	void socketChoice() {
		Humanity.setStrain(p, 20);
		// Fills all three sockets of category 1, so the fourth item below is refused.
		for (Implant implant : List.of(Implant.EX_DISK, Implant.RAM_UPGRADE, Implant.MECHATRONIC_CORE))
			assertTrue(use(CyberwareItems.IMPLANTS.get(implant)));
		ItemLike boost = CyberwareItems.IMPLANTS.get(Implant.MEMORY_BOOST);
		assertFalse(use(boost));
		// A request for socket 5 does not help, but socket 1 replaces RAM_UPGRADE, which returns
		// to the hand and relieves 5 strain.
		InventoryImplants.request(p, 5);
		assertFalse(use(boost));
		InventoryImplants.request(p, 1);
		assertTrue(use(boost));
		assertTrue(p.getMainHandItem().is(Implant.RAM_UPGRADE.stack().getItem()));
		assertEquals(15, strain());
		// EX_DISK again goes back into the socket already holding EX_DISK, so the three sockets
		// keep their order.
		use(CyberwareItems.IMPLANTS.get(Implant.EX_DISK));
		assertTrue(in(p, 1, 0, CyberwareItems.IMPLANTS.get(Implant.EX_DISK)) && in(p, 1, 1, boost)
				&& in(p, 1, 2, CyberwareItems.IMPLANTS.get(Implant.MECHATRONIC_CORE)));
		InventoryImplants.request(p, null);
		// a single socket is replaced whatever it holds
		assertTrue(use(CyberwareItems.IMPLANTS.get(Implant.KIROSHI_OPTICS)) && use(CyberwareItems.IMPLANTS.get(Implant.THE_ORACLE)));
		assertTrue(in(p, 7, 0, CyberwareItems.IMPLANTS.get(Implant.THE_ORACLE)));
		assertTrue(p.getMainHandItem().is(Implant.KIROSHI_OPTICS.stack().getItem()));
	}

	/** Capacity: used against the starting capacity, a custom limit and the bonus; nothing overflows while disabled. */
	@Test
	void capacityLimit() {
		use(CyberwareItems.SANDEVISTAN);
		use(CyberwareItems.IMPLANTS.get(Implant.THE_ORACLE));
		assertEquals(0, CyberwareCapacity.overflow(p));
		use(CyberwareItems.AXOLOTL);
		assertEquals(6, CyberwareCapacity.overflow(p));
		// Used capacity is 44 against the starting 38, an overflow of 6; bonus 2 gives 44 - 40 =
		// 4, and a custom limit of 40 replaces the starting capacity while the bonus still counts,
		// giving 44 - 42 = 2.
		p.setData(PlayerData.CAPACITY_BONUS, 2);
		assertEquals(4, CyberwareCapacity.overflow(p));
		p.setData(PlayerData.CAPACITY_CUSTOM_LIMIT, true);
		p.setData(PlayerData.CAPACITY_LIMIT, 40);
		assertEquals(2, CyberwareCapacity.overflow(p));
		NorlatixConfig.CAPACITY_ENABLED.set(false);
		assertEquals(0, CyberwareCapacity.overflow(p));
	}

	/** RemoveInternal and RemoveOperatingSystem hand the part back with humanity relief; bad requests change nothing. */
	@Test
	void removal() {
		use(CyberwareItems.SANDEVISTAN);
		use(CyberwareItems.DENSE_MARROW);
		use(CyberwareItems.IMPLANTS.get(Implant.KIROSHI_OPTICS));
		// Kills the player; the operating-system removal sent while dead leaves the sandevistan
		// installed, and respawn keeps all three parts.
		p.hurt(p.damageSources().generic(), 1000);
		Payloads.toServer(p, new RemoveOperatingSystem());
		assertTrue(SandevistanImplant.get(p).installed());
		p = host.respawn(p);
		Payloads.toServer(p, new Activate(ImplantAbility.OPTICAL_SCAN.ordinal()));
		Humanity.setStrain(p, 20);
		// None of these names a filled socket, so strain and the installed parts stay as they
		// were.
		for (RemoveInternal bad : List.of(new RemoveInternal(8, 0), new RemoveInternal(7, 1), new RemoveInternal(2, 1),
				new RemoveInternal(9, 0), new RemoveInternal(-4, 0)))
			Payloads.toServer(p, bad);
		assertEquals(20, strain());
		assertTrue(SandevistanImplant.get(p).installed() && InventoryImplants.hasDenseMarrow(p));
		// Dense marrow was the only armor source here, so armor drops to 0, the part lands in slot
		// 0 and strain falls by 5.
		Payloads.toServer(p, new RemoveInternal(2, 0));
		assertFalse(InventoryImplants.hasDenseMarrow(p));
		assertEquals(0, p.getArmorValue());
		assertEquals(15, strain());
		assertTrue(p.getInventory().getItem(0).is(CyberwareItems.DENSE_MARROW.get()));
		assertTrue(ImplantEffects.scanning(p));
		// Removing the optics from category 7 stops the scan started after respawn.
		Payloads.toServer(p, new RemoveInternal(7, 0));
		assertFalse(ImplantEffects.scanning(p));
		// Sent twice; across the optics and operating-system removals strain falls from 15 to 5,
		// and the sandevistan lands in slot 2.
		Payloads.toServer(p, new RemoveOperatingSystem());
		Payloads.toServer(p, new RemoveOperatingSystem());
		assertFalse(SandevistanImplant.get(p).installed());
		assertEquals(5, strain());
		assertTrue(p.getInventory().getItem(2).is(CyberwareItems.SANDEVISTAN.get()));
	}

	/** Installed parts, colours and capacity survive a relog and a death (through the codecs) and reach the client twin. */
	@Test
	void playerData() {
		// Replaces the plain host with one that has a client, so check can read the client twin.
		host = Host.start(true);
		p = host.join("Alex");
		use(CyberwareItems.SANDEVISTAN);
		use(CyberwareItems.GORILLA_ARMS);
		use(CyberwareItems.MANTIS_BLADES);
		use(CyberwareItems.SCARAB);
		p.setData(PlayerData.IMPLANT_COLORS, ImplantColors.EMPTY.with("monowire.accent", 0x123456));
		p.setData(PlayerData.CAPACITY_BONUS, 3);
		p.setData(PlayerData.CAPACITY_LIMIT, 100);
		// One tick lets the data reach the client before check reads mc.player; reload and respawn
		// then go through the codecs.
		host.tick();
		check(((ClientHost) Host.client).mc.player);
		p = host.reload(p);
		check(p);
		// Only the scarab adds armor in this test, 3 points, and it comes back after reload and
		// after death.
		assertEquals(3, p.getArmorValue());
		p.hurt(p.damageSources().generic(), 1000);
		p = host.respawn(p);
		check(p);
		assertEquals(3, p.getArmorValue());
	}

	private static void check(Player player) {
		assertTrue(SandevistanImplant.get(player).item().is(CyberwareItems.SANDEVISTAN.get()));
		// The mantis blades, fitted after the gorilla arms, are expected in the left arm.
		assertTrue(ArmImplants.get(player, HumanoidArm.LEFT).item().is(CyberwareItems.MANTIS_BLADES.get()));
		assertTrue(InventoryImplants.hasScarab(player));
		// The colour stored under "monowire.accent" is read back by implant and part name.
		assertEquals(0x123456, player.getData(PlayerData.IMPLANT_COLORS).get("monowire", "accent"));
		assertEquals(3, player.getData(PlayerData.CAPACITY_BONUS));
		assertEquals(100, player.getData(PlayerData.CAPACITY_LIMIT));
	}

	/** SetColor stores a listed implant part's RGB; other keys are dropped and -1 clears. */
	@Test
	void setColor() {
		// The alpha byte of 0x80FF0000 is dropped, leaving 0xFF0000 as the stored value.
		Payloads.toServer(p, new SetColor("sandevistan.accent", 0x80FF0000));
		Payloads.toServer(p, new SetColor("sandevistan.glow", 1));
		Payloads.toServer(p, new SetColor("cyberdeck.primary", 1));
		assertEquals(Map.of("sandevistan.accent", 0xFF0000), p.getData(PlayerData.IMPLANT_COLORS).colors());
		Payloads.toServer(p, new SetColor("sandevistan.accent", -1));
		assertEquals(Map.of(), p.getData(PlayerData.IMPLANT_COLORS).colors());
	}

	/** Activate toggles the scan with optics; each optic reveals its blocks in range; the scan lingers. */
	@Test
	void opticalScan() {
		// Before any optics are fitted, neither the scan activation nor ordinal 9 turns scanning
		// on.
		Payloads.toServer(p, new ImplantPackets.JumpInput(1));
		Activate scan = new Activate(ImplantAbility.OPTICAL_SCAN.ordinal());
		Payloads.toServer(p, scan);
		Payloads.toServer(p, new Activate(9));
		assertFalse(ImplantEffects.scanning(p));
		use(CyberwareItems.IMPLANTS.get(Implant.SENTRY));
		// The lever is 20 blocks along x, the TNT 20 along z, and the far lever 45 along x, out of
		// reach of each optic tried here.
		BlockPos lever = p.blockPosition().offset(20, 0, 0), tnt = p.blockPosition().offset(0, 0, 20), far = lever.offset(25, 0, 0);
		for (BlockPos at : List.of(lever, far))
			p.level().setBlock(at, Blocks.LEVER.defaultBlockState(), 3);
		p.level().setBlock(tnt, Blocks.TNT.defaultBlockState(), 3);
		assertEquals(List.of(false, false, false), reveals(lever, tnt, far));
		// With HACK_FLAGS at 4 the activation is refused; back at 0 it succeeds.
		p.setData(PlayerData.HACK_FLAGS, 4);
		Payloads.toServer(p, scan);
		assertFalse(ImplantEffects.scanning(p));
		p.setData(PlayerData.HACK_FLAGS, 0);
		Payloads.toServer(p, scan);
		assertEquals(List.of(true, false, false), reveals(lever, tnt, far));
		// Each optic replaces the previous one in the single optics socket: the Sentry reveals the
		// lever, Doomsayer the TNT, The Oracle both.
		use(CyberwareItems.IMPLANTS.get(Implant.DOOMSAYER));
		assertEquals(List.of(false, true, false), reveals(lever, tnt, far));
		use(CyberwareItems.IMPLANTS.get(Implant.THE_ORACLE));
		assertEquals(List.of(true, true, false), reveals(lever, tnt, far));
		host.tick();
		// A second Activate turns the scan off, yet scanned stays true for AFTER_SCAN - 1 more
		// ticks and clears on the next.
		Payloads.toServer(p, scan);
		assertFalse(ImplantEffects.scanning(p));
		host.tick(KiroshiOptics.AFTER_SCAN - 1);
		assertTrue(KiroshiOptics.scanned(p));
		host.tick();
		assertFalse(KiroshiOptics.scanned(p));
	}

	/**
	 * Asks KiroshiOptics.reveals about each position with its block centre, keeping argument
	 * order.
	 */
	private List<Boolean> reveals(BlockPos... at) {
		return Arrays.stream(at).map(pos -> KiroshiOptics.reveals(p, p.level(), pos, Vec3.atCenterOf(pos))).toList();
	}
}
