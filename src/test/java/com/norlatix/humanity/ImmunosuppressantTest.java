/*
 * Tests of immunosuppressants. The first test goes end to end: a dose is used from the hand, it
 * holds part of the strain, it deals injection damage and sends APPLIED and EXPIRED notices, and
 * the strain then returns. A military dose given to another player while sneaking is also checked,
 * as is the tooltip text. The second test calls Suppression's dose, decay, tick and return rules
 * directly. After each test the host is stopped and the config cleared.
 */
package com.norlatix.humanity;

import static com.norlatix.humanity.Suppression.Grade.*;
import static org.junit.jupiter.api.Assertions.*;

import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.humanity.HumanityPackets.Notice;
import com.norlatix.netrunning.NetrunningPackets;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;
import standin.*;

/** Immunosuppressants and the suppression rules: dose, decay and return. */
class ImmunosuppressantTest {
	@AfterEach void stop() { Host.current.stop(); Host.serverConfig.clear(); }

	static double strain(ServerPlayer p) { return Humanity.state(p).temporary(); }

	@Test void immunosuppressant() {
		// Recovery is zero so held and returned strain can be read exactly, and a one-second
		// standard duration lets expiry happen inside the test.
		Host.serverConfig.putAll(Map.of("cyberpsychosis.strain_recovery_per_second", 0.0, "immunosuppressants.standard_duration_seconds", 1.0));
		Host h = Host.start(true);
		ClientHost c = (ClientHost) Host.client;
		ServerPlayer p = h.join("A"), q = h.join("B");
		Humanity.setStrain(p, 50);
		p.setItemSlot(EquipmentSlot.MAINHAND, CyberwareItems.IMMUNOSUPPRESSANT.toStack());
		h.use(p);
		// Nothing changes for the first 104 ticks after use; the dose takes effect on tick 105.
		h.tick(104);
		assertEquals(50, strain(p));
		// 20% of 50 is 10 held; 10 points at 0.05 health each cost 0.5, leaving 19.5. The item is
		// used up.
		h.tick(); // 20% held for a second; 0.05 damage a point
		assertEquals(40, strain(p));
		assertEquals(19.5f, p.getHealth());
		assertTrue(p.getMainHandItem().isEmpty());
		h.tick(20);
		assertEquals(List.of(new Notice(Notice.APPLIED, 10), new Notice(Notice.EXPIRED, 10)),
				c.received.stream().filter(Notice.class::isInstance).toList());
		// After expiry, 50 ticks (2.5 s) at 4 a second return all 10 points.
		h.tick(50); // back at 4 a second
		assertEquals(50, strain(p), 1e-9);
		q.setItemSlot(EquipmentSlot.MAINHAND, CyberwareItems.SANDEVISTAN.toStack());
		h.use(q);
		Payloads.toServer(q, new NetrunningPackets.OperatingSystem());
		q.setPos(0, 0, -2);
		// Sneaking while using the military dose applies it to p rather than to q. The Sandevistan
		// shortens the wait from 105 ticks to 53.
		q.setShiftKeyDown(true);
		q.setItemSlot(EquipmentSlot.MAINHAND, CyberwareItems.MILITARY_IMMUNOSUPPRESSANT.toStack());
		h.use(q);
		h.tick(53); // at sandevistan speed
		assertEquals(0, strain(p)); // military holds all of it
		assertEquals(50, Humanity.view(p).suppressed());
		// Holding all 50 points costs 50 × 0.05 = 2.5 health, so health goes from 19.5 to 17.
		assertEquals(17f, p.getHealth());
		List<Component> lines = new ArrayList<>();
		Item item = CyberwareItems.IMMUNOSUPPRESSANT.get();
		item.appendHoverText(item.getDefaultInstance(), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
		// 0.05 health per point is 0.5 health, or 0.25 hearts, per 10 points.
		assertTrue(lines.stream().map(Component::getString).collect(Collectors.joining("\n"))
				.contains("Suppressed: 20%\nSuppression time: 1s\nRebound rate: 4% per second\nInjection damage: 0.25 hearts per 10 suppressed points"));
	}

	@Test void doseDecayAndReturn() {
		Host.start(); // standard holds 20% for 600 s and returns 4 a second; military holds all and returns 100
		// The fresh dose would give 600 s, which is 12,000 ticks, so the existing 13,000 is kept.
		// The stored amount is 20% of 10 + 30, which is 8.
		Suppression s = new Suppression(STANDARD, 0, 0, 13_000).dose(10, 30, STANDARD).next();
		assertEquals(13_000, s.protectionTicks()); // a redose never shortens protection
		assertEquals(8, s.stored(), 1e-9);
		assertEquals(12_000, Suppression.NONE.dose(10, 30, STANDARD).next().protectionTicks());
		// A NONE dose hands back the very same instance.
		assertSame(s, s.dose(10, 30, NONE).next());
		assertEquals(6, s.decayTemporary(10).amount(), 1e-9);
		// With 1 tick of protection left, the expiry tick returns nothing; the next tick returns 4
		// / 20 = 0.2, taken from the permanent part first.
		Suppression.Returned r = new Suppression(STANDARD, 2, 6, 1).tick(100);
		assertEquals(0, r.permanent() + r.temporary()); // nothing returns on the expiry tick
		r = r.next().tick(100);
		assertEquals(0.2, r.permanent(), 1e-9);
		// Military returns 5 a tick, but the limit passed in is 3: that gives 1 permanent and then
		// 2 temporary.
		r = new Suppression(MILITARY, 1, 6, 0).tick(3); // permanent first, within the free humanity
		assertEquals(List.of(1.0, 2.0), List.of(r.permanent(), r.temporary()));
		// A remainder as small as 1e-10 no longer counts as holding.
		assertFalse(new Suppression(STANDARD, 1e-10, 0, 0).holding());
	}
}
