/*
 * Drives limb and arm removals by sending packets as the server would receive them, then checks
 * attachments, the held item and spawned entities. detachedLimb turns on the physics mod ids, so
 * removing a fitted cyber arm leaves a DetachedLimb that saves the UUID of its level's first
 * sublevel and can be picked up again. limbsAndRemovals covers fitting, targeting and synthskin,
 * then sends RemoveInternal with valid and out-of-range categories and indices.
 */
package com.norlatix.body;

import static org.junit.jupiter.api.Assertions.*;

import com.norlatix.cyberware.*;
import com.norlatix.cyberware.ImplantPackets.*;
import com.norlatix.humanity.Humanity;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import standin.*;

/** Detached limbs, the Limb packet and the limb and arm removals of Surgery.requestRemoval. */
class LimbTest {
	/**
	 * Only detachedLimb adds these ids, and stop removes them after every test so later tests
	 * start without them.
	 */
	static final Set<String> PHYSICS = Set.of("sable", "sableplayerragdoll");
	Host h;

	@AfterEach void stop() { h.stop(); Host.loadedMods.removeAll(PHYSICS); }

	/**
	 * Puts the stack in the main hand and uses it, returning the player so calls can chain.
	 */
	ServerPlayer fit(ServerPlayer p, ItemStack s) { p.setItemSlot(EquipmentSlot.MAINHAND, s); h.use(p); return p; }

	static void send(ServerPlayer p, CustomPacketPayload payload) { Payloads.toServer(p, payload); }

	@Test void detachedLimb() {
		Host.loadedMods.addAll(PHYSICS);
		h = Host.start();
		ServerPlayer p = fit(h.join("A"), CyberwareItems.CYBER_ARM.toStack());
		send(p, Limb.of(Limb.REMOVE, BodyPart.LEFT_ARM));
		assertTrue(LimbAttachments.get(p).isMissing(BodyPart.LEFT_ARM));
		assertTrue(p.getMainHandItem().isEmpty());
		// The filter accepts every entity, so this takes the first DetachedLimb in the overworld.
		DetachedLimb limb = h.server.overworld().getEntitiesOfClass(DetachedLimb.class, null, e -> true).get(0);
		CompoundTag tag = new CompoundTag();
		limb.addAdditionalSaveData(tag);
		assertEquals(SubLevelContainer.of(p.level()).get(0).getUniqueId(), tag.getUUID("SubLevel"));
		// The player moves to (0, 0, -2) before using, and that use picks the limb up.
		p.setPos(0, 0, -2);
		h.use(p); // picks the limb up
		assertTrue(p.getMainHandItem().is(CyberwareItems.CYBER_ARM.get()));
		assertTrue(limb.isRemoved());
	}

	@Test void limbsAndRemovals() {
		h = Host.start();
		ServerPlayer p = fit(h.join("A"), CyberwareItems.GORILLA_ARMS.toStack());
		send(p, Limb.of(Limb.TARGET, BodyPart.RIGHT_ARM));
		fit(p, CyberwareItems.CYBER_ARM.toStack());
		send(p, Limb.of(Limb.SYNTHSKIN, BodyPart.RIGHT_ARM));
		assertEquals(new CyberLimbs.State(4, 4), CyberLimbs.get(p));
		// Strain is set to 10 so the removal's effect on humanity shows: afterwards temporary is
		// 5.
		Humanity.setStrain(p, 10);
		// Category -3 indexes BodyPart by ordinal, and ordinal 0 is not in CyberLimbs.PARTS, so
		// only the index 2 removal changes state.
		send(p, new RemoveInternal(-3, 0)); // the body is no limb
		send(p, new RemoveInternal(-3, 2));
		assertEquals(CyberLimbs.State.EMPTY, CyberLimbs.get(p));
		assertEquals(5, Humanity.state(p).temporary(), 1e-9);
		assertTrue(p.getMainHandItem().is(CyberwareItems.CYBER_ARM.get()));
		assertFalse(GorillaCombat.functional(p, HumanoidArm.RIGHT)); // its arm is missing now
		// Arm index 2 is neither 0 nor 1, and -4 matches no fixed site and is negative, so
		// requestRemoval ignores both and the gorilla arms stay.
		send(p, new RemoveInternal(-1, 2));
		send(p, new RemoveInternal(-4, 0));
		assertTrue(ArmImplants.has(p, HumanoidArm.RIGHT, s -> s.is(CyberwareItems.GORILLA_ARMS)));
		// Index 0 is the right arm, and its gorilla arms end up in inventory slot 1.
		send(p, new RemoveInternal(-1, 0));
		assertTrue(p.getInventory().getItem(1).is(CyberwareItems.GORILLA_ARMS.get()));
		fit(p, Implant.KIROSHI_OPTICS.stack());
		// Category 7 is non-negative, so it goes to InventoryImplants.remove as a socket category,
		// and the optics return to the main hand.
		send(p, new RemoveInternal(7, 0));
		assertTrue(Implant.KIROSHI_OPTICS.matches(p.getMainHandItem()));
	}
}
