/*
 * Tests of quickhacks cast on blocks through DeviceAction packets, reusing DeckTest's runner and
 * status helpers. Remote Activation lights a lamp and toggles a two-block door as a single device.
 * The powered flag survives a host restart and is dropped when the block is broken. Detonate
 * Grenade primes a TNT block but refuses a bed, and when cast on a player it sets off the
 * strongest explosive they carry.
 */
package com.norlatix.netrunning;

import static com.norlatix.netrunning.DeckTest.*;
import static com.norlatix.netrunning.NetrunningPackets.*;
import static com.norlatix.netrunning.Quickhack.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Payloads;

class DeviceTest {
	/**
	 * The fixed lamp position that powered checks.
	 */
	static final BlockPos LAMP = new BlockPos(0, 1, 4);

	/**
	 * Same as DeckTest.send, but the target is a block position and the hack is sent by its
	 * ordinal.
	 */
	static void device(ServerPlayer p, int action, BlockPos pos, Quickhack hack) { Payloads.toServer(p, new DeviceAction(action, pos, hack.ordinal())); }

	/** The device status the client gets for a fresh lamp at LAMP. */
	static boolean powered(ServerPlayer p) {
		// Puts down a fresh unlit lamp first, so the powered flag in the reply comes from state
		// kept for that position and not from the block itself.
		p.level().setBlock(LAMP, Blocks.REDSTONE_LAMP.defaultBlockState(), 3);
		device(p, STATUS, LAMP, REMOTE_ACTIVATION);
		return status().getBoolean("powered");
	}

	@Test
	void remoteActivation() {
		Host host = Host.start(true);
		try {
			ServerPlayer p = runner(host, "Alex", List.of(), REMOTE_ACTIVATION);
			assertFalse(powered(p));
			device(p, CAST, LAMP, REMOTE_ACTIVATION);
			// The cast needs about 10 ticks of upload before the lamp lights.
			host.tick(10);
			assertTrue(p.level().getBlockState(LAMP).getValue(BlockStateProperties.LIT));
			BlockPos door = new BlockPos(2, 1, 4), upper = door.relative(Direction.UP);
			p.level().setBlock(door, Blocks.OAK_DOOR.defaultBlockState(), 3);
			p.level().setBlock(upper, Blocks.OAK_DOOR.defaultBlockState(), 3);
			device(p, CAST, door, REMOTE_ACTIVATION);
			host.tick(10);
			// Casting on the lower half opens the upper half; casting on the upper half then
			// closes the lower one.
			assertTrue(p.level().getBlockState(upper).getValue(BlockStateProperties.OPEN));
			device(p, CAST, upper, REMOTE_ACTIVATION);
			host.tick(10);
			assertFalse(p.level().getBlockState(door).getValue(BlockStateProperties.OPEN), "a door is one device");
			// restart gives back a new host, and this variable is reassigned so the finally block
			// stops the live one.
			host = host.restart();
			p = host.join("Alex");
			assertTrue(powered(p), "kept across a restart");
			p.level().destroyBlock(LAMP, false, p);
			// Once the lamp is broken, the powered flag is gone, even though powered places a new
			// lamp at the same position.
			assertFalse(powered(p), "forgotten when broken");
		} finally {
			host.stop();
		}
	}

	/** A TNT block, not a bed where beds work; of a carried stack the strongest explosive goes. */
	@Test
	void detonation() {
		Host host = Host.start();
		try {
			ServerPlayer p = runner(host, "Alex", List.of(), DETONATE_GRENADE), carl = runner(host, "Carl", List.of(), DETONATE_GRENADE);
			ServerPlayer bob = host.join("Bob");
			bob.setPos(0, 0, 8);
			bob.getInventory().setItem(0, new ItemStack(Items.TNT, 2));
			bob.getInventory().setItem(5, new ItemStack(Items.END_CRYSTAL));
			Level level = p.level();
			BlockPos tnt = new BlockPos(8, 0, 0), bed = new BlockPos(-8, 0, 0);
			level.setBlock(tnt, Blocks.TNT.defaultBlockState(), 3);
			level.setBlock(bed, Blocks.RED_BED.defaultBlockState(), 3);
			device(p, CAST, bed, DETONATE_GRENADE);
			// The cast on the bed is refused, and a refused cast costs no RAM.
			assertEquals(0, Netrunning.state(p).debt());
			device(p, CAST, tnt, DETONATE_GRENADE);
			send(carl, CAST, bob.getId(), DETONATE_GRENADE.ordinal());
			host.tick(20);
			assertTrue(level.getBlockState(tnt).isAir());
			// The TNT block is gone and exactly one primed TNT entity exists.
			assertEquals(1, level.getEntitiesOfClass(PrimedTnt.class, null, e -> true).size());
			assertTrue(bob.getInventory().getItem(5).isEmpty());
			// Bob carries TNT and an end crystal: the crystal is used up, the TNT stack keeps its
			// count of 2, and Bob takes damage.
			assertEquals(2, bob.getInventory().getItem(0).getCount());
			assertTrue(bob.getHealth() < 20);
		} finally {
			host.stop();
		}
	}
}
