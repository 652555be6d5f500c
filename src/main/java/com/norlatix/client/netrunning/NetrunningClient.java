package com.norlatix.client.netrunning;

import com.norlatix.config.NorlatixConfig;
import com.norlatix.netrunning.HackFx;
import com.norlatix.netrunning.NetrunningPackets;
import com.norlatix.netrunning.Quickhack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client receivers of the netrunning packets: the latest deck status, marker pings, veils that
 * hide an entity from this player, and the visible effects of landed quickhacks.
 */
public final class NetrunningClient {
	/** The latest status from the server; never null. */
	public static CompoundTag status = new CompoundTag();
	private static int age;

	/** remaining is a one-element array so the countdown can be decremented inside the record. */
	private record Ping(NetrunningPackets.Marker marker, int[] remaining) {
	}

	private static final Map<UUID, Ping> MARKERS = new HashMap<>();
	/** Entity id to veil ticks left; a veiled entity is not rendered. */
	private static final Map<Integer, Integer> VEILS = new HashMap<>();
	/** Screen effect of the last quickhack that landed on this player. */
	private static Quickhack hitBy;
	private static int hitTotal;
	private static int hitLeft;

	/** Client ticks since the last status arrived. */
	public static int statusAge() {
		return age;
	}

	public static void register() {
		NetrunningPackets.clientReceiver = tag -> {
			status = tag;
			age = 0;
		};
		NetrunningPackets.markerReceiver = marker -> {
			// The same key replaces its ping; zero ticks removes it.
			if (marker.ticks() <= 0) MARKERS.remove(marker.key());
			else MARKERS.put(marker.key(), new Ping(marker, new int[] {marker.ticks()}));
		};
		NetrunningPackets.veilReceiver = veil -> {
			if (veil.ticks() <= 0) VEILS.remove(veil.entity());
			else VEILS.put(veil.entity(), veil.ticks());
		};
		HackFx.receiver = NetrunningClient::landed;
		NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> tick());
		NeoForge.EVENT_BUS.addListener((RenderLivingEvent.Pre event) -> {
			if (VEILS.containsKey(event.getEntity().getId())) event.setCanceled(true);
		});
		NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post event) -> overlay(event.getGuiGraphics()));
		NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> {
			status = new CompoundTag();
			age = 0;
			MARKERS.clear();
			VEILS.clear();
			hitLeft = 0;
		});
	}

	private static void tick() {
		var mc = Minecraft.getInstance();
		if (mc.level == null) return;
		age++;
		MARKERS.values().removeIf(ping -> --ping.remaining[0] <= 0);
		VEILS.replaceAll((entity, ticks) -> ticks - 1);
		VEILS.values().removeIf(ticks -> ticks <= 0);
		if (hitLeft > 0) hitLeft--;
		// Every fifth tick each ping shows at its entity when known here, else at its position.
		if (mc.level.getGameTime() % 5 != 0) return;
		for (Ping ping : MARKERS.values()) {
			Entity entity = mc.level.getEntity(ping.marker.entity());
			Vec3 at = entity != null ? entity.getBoundingBox().getCenter()
					: new Vec3(ping.marker.x(), ping.marker.y(), ping.marker.z());
			for (int i = 0; i < 6; i++) {
				mc.level.addParticle(ParticleTypes.ELECTRIC_SPARK, at.x, at.y + 0.25 * i, at.z, 0, 0.05, 0);
			}
		}
	}

	/** Sparks on the hacked entity; a screen effect too when this player was hit. */
	private static void landed(HackFx.Fx fx) {
		var mc = Minecraft.getInstance();
		if (mc.level == null) return;
		Entity target = mc.level.getEntity(fx.entity());
		if (target != null) {
			Vec3 at = target.getBoundingBox().getCenter();
			var random = target.getRandom();
			for (int i = 0; i < 12; i++) {
				mc.level.addParticle(ParticleTypes.ELECTRIC_SPARK,
						at.x + (random.nextDouble() - 0.5) * target.getBbWidth(),
						at.y + (random.nextDouble() - 0.5) * target.getBbHeight(),
						at.z + (random.nextDouble() - 0.5) * target.getBbWidth(), 0, 0.1, 0);
			}
		}
		Quickhack hack = Quickhack.byIndex(fx.hack());
		if (hack != null && mc.player != null && fx.entity() == mc.player.getId() && NorlatixConfig.quickhackVfx()) {
			hitBy = hack;
			// Instant hacks flash for half a second; lasting ones fade over their duration.
			hitTotal = hitLeft = Math.max(10, fx.ticks());
		}
	}

	/** Edge bands in the hack kind's colour, fading as the effect runs out. */
	private static void overlay(GuiGraphics g) {
		var mc = Minecraft.getInstance();
		if (hitLeft <= 0 || mc.options.hideGui) return;
		int rgb = switch (hitBy.kind) {
			case COMBAT -> 0xe0402c;
			case CONTROL -> 0x3cb4e6;
			case COVERT -> 0x8c50dc;
			case ULTIMATE -> 0xf0c83c;
			case DEVICE -> 0x50dc8c;
		};
		int alpha = Math.round(110f * hitLeft / hitTotal);
		int color = Math.max(4, alpha) << 24 | rgb;
		int w = g.guiWidth(), h = g.guiHeight(), band = Math.max(2, Math.min(w, h) / 30);
		g.fill(0, 0, w, band, color);
		g.fill(0, h - band, w, h, color);
		g.fill(0, band, band, h - band, color);
		g.fill(w - band, band, w, h - band, color);
	}
}
