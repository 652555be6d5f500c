/*
 * Server-only tests of arm implants, the operating-system slot, timed abilities and the
 * sandevistan slowdown radius. Each test calls start(), which keeps the host in h so the helpers
 * can reach its overworld; stop() stops it and clears serverConfig, so config values put before
 * start() reach only that test. Implants are fitted by holding the item and using it, and arm and
 * operating-system actions go in as packets through Payloads.toServer.
 */
package com.norlatix.cyberware;

import static org.junit.jupiter.api.Assertions.*;

import com.norlatix.cyberware.ImplantPackets.Arm;
import com.norlatix.monowire.MonowireImplant;
import com.norlatix.netrunning.NetrunningPackets;
import com.norlatix.sandevistan.Sandevistan;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.*;
import standin.*;

/** Gorilla arms, the operating system, sandevistan and berserk timing, the slowdown rule. */
class ArmsTest {
	Host h;

	@AfterEach void stop() { h.stop(); Host.serverConfig.clear(); }

	ServerPlayer start() { h = Host.start(); return h.join("A"); }

	void fit(ServerPlayer p, ItemStack s) { p.setItemSlot(EquipmentSlot.MAINHAND, s); h.use(p); }

	/**
	 * Sends an action for the right arm; a target of -1 names no entity and is used for toggle,
	 * charge and an empty release.
	 */
	static void arm(ServerPlayer p, int action, int target) { Payloads.toServer(p, Arm.of(action, HumanoidArm.RIGHT, target)); }

	static void os(ServerPlayer p) { Payloads.toServer(p, new NetrunningPackets.OperatingSystem()); }

	/**
	 * Spawns a creeper at (x, 0, 2) in the overworld.
	 */
	Creeper creeper(double x) {
		Creeper c = EntityType.CREEPER.create(h.server.overworld());
		c.setPos(x, 0, 2);
		h.server.overworld().addFreshEntity(c);
		return c;
	}

	boolean open(BlockPos pos) { return h.server.overworld().getBlockState(pos).getValue(BlockStateProperties.OPEN); }

	@Test void gorillaArms() {
		// A bleed chance of 1.0 makes the bleed certain, so the one-point loss after 20 ticks is
		// deterministic.
		Host.serverConfig.put("implants.gorilla_arms.bleed_chance", 1.0);
		ServerPlayer p = start();
		fit(p, CyberwareItems.GORILLA_ARMS.toStack());
		Creeper c = creeper(0), d = creeper(1.5);
		h.attack(p); // a bare hand strikes with 1 + 7, and the wound bleeds 1 a second
		assertEquals(12, c.getHealth());
		h.tick(20);
		assertEquals(11, c.getHealth());
		arm(p, Arm.TOGGLE, -1);
		assertTrue(GorillaCombat.deployed(p));
		arm(p, Arm.ACT, c.getId());
		// The first ACT takes the creeper from 11 to 3, so it deals 8; the second, four ticks
		// later, is refused.
		h.tick(4);
		arm(p, Arm.ACT, c.getId()); // the 5-tick recharge still runs
		assertEquals(3, c.getHealth());
		h.tick(2);
		arm(p, Arm.CHARGE, -1);
		h.tick(10);
		arm(p, Arm.RELEASE, c.getId()); // smash 16; shockwave 8 around it
		assertFalse(c.isAlive());
		assertEquals(12, d.getHealth());
		assertTrue(d.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
		// With no entity target, a charged release opens the iron door placed here.
		BlockPos door = new BlockPos(0, 1, 1);
		h.server.overworld().setBlock(door, Blocks.IRON_DOOR.defaultBlockState(), 3);
		h.tick(20);
		arm(p, Arm.CHARGE, -1);
		h.tick(10);
		arm(p, Arm.RELEASE, -1);
		assertTrue(open(door));
		h.use(p); // a gorilla hand works an iron door
		assertFalse(open(door));
		fit(p, CyberwareItems.MONOWIRE.toStack()); // in the free left arm
		arm(p, Arm.TOGGLE, -1);
		arm(p, Arm.TOGGLE, -1);
		assertTrue(MonowireImplant.deployed(p, HumanoidArm.LEFT));
		Payloads.toServer(p, Arm.of(Arm.REMOVE, HumanoidArm.LEFT));
		fit(p, CyberwareItems.MONOWIRE.toStack());
		assertFalse(MonowireImplant.deployed(p, HumanoidArm.LEFT), "a removed wire comes back retracted");
	}

	@Test void operatingSystem() {
		ServerPlayer p = start();
		fit(p, Implant.ZETATECH_BERSERK.stack());
		os(p);
		assertTrue(ZetatechBerserk.active(p));
		Payloads.toServer(p, new ImplantPackets.RemoveOperatingSystem());
		// Removing the operating system while berserk runs stops it and leaves state (0, 1200),
		// the same as after a full run in durationsAndCooldowns.
		assertEquals(new BerserkState(0, 1200), p.getData(PlayerData.BERSERK_STATE));
		fit(p, CyberwareItems.SANDEVISTAN.toStack());
		os(p);
		assertTrue(Sandevistan.isActive(p));
		fit(p, CyberwareItems.CYBERDECK.toStack());
		// Fitting a cyberdeck over the running sandevistan stops it and leaves state (0, 600).
		assertEquals(new SandevistanState(0, 600), p.getData(PlayerData.SANDEVISTAN_STATE));
	}

	@Test void durationsAndCooldowns() {
		// One second and two seconds become a 20-tick run and a 40-tick cooldown.
		Host.serverConfig.putAll(Map.of("implants.sandevistan.duration_seconds", 1.0, "implants.sandevistan.cooldown_seconds", 2.0));
		ServerPlayer p = start();
		fit(p, CyberwareItems.SANDEVISTAN.toStack());
		os(p);
		h.tick(19);
		assertTrue(Sandevistan.isActive(p));
		// At tick 59 the 20-tick run has ended and 39 of the 40 cooldown ticks have passed, so the
		// refused activation leaves 1.
		h.tick(40);
		os(p); // still cooling down
		assertEquals(new SandevistanState(0, 1), p.getData(PlayerData.SANDEVISTAN_STATE));
		h.tick();
		os(p);
		os(p); // stopped early: the full cooldown
		assertEquals(new SandevistanState(0, 40), p.getData(PlayerData.SANDEVISTAN_STATE));
		fit(p, Implant.ZETATECH_BERSERK.stack());
		os(p);
		// Berserk still runs after 199 ticks and ends on the 200th with state (0, 1200).
		h.tick(199);
		assertTrue(ZetatechBerserk.active(p));
		h.tick();
		assertEquals(new BerserkState(0, 1200), p.getData(PlayerData.BERSERK_STATE));
	}

	@Test void slowdownRule() {
		ServerPlayer a = start(), b = h.join("B");
		fit(a, CyberwareItems.SANDEVISTAN.toStack());
		os(a);
		// A player 16 blocks from the user is slowed by half, and half a block further is out of
		// range; the user itself reports 0.
		b.setPos(16, 0, 0);
		assertEquals(50, Sandevistan.slowdownPercentAt(b));
		assertEquals(0, Sandevistan.slowdownPercentAt(a));
		b.setPos(16.5, 0, 0);
		assertEquals(0, Sandevistan.slowdownPercentAt(b));
	}
}
