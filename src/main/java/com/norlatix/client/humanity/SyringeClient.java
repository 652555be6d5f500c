/*
 * Handles the client side of syringe injections. receive processes start, stop and notice packets:
 * it keeps a Link per actor that pins both actor and target in place, facing each other, for the
 * injection duration, and it shows a timed HUD notice. While the local player is the actor or
 * target of a Link, movement input is zeroed. While SyringeAnimation reports the local player
 * active, attack and use, scrolling, hotbar number keys and offhand swap are blocked, and the
 * selected hotbar slot is held fixed. The Pre tick drains queued key clicks, and the Post tick
 * counts Links down and applies the slot lock.
 */
package com.norlatix.client.humanity;

import com.norlatix.humanity.HumanityPackets;
import com.norlatix.humanity.SyringeInjection;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class SyringeClient {

    /**
     * Keyed by actor entity id, so a new start from the same actor replaces its previous Link.
     */
    private static final Map<Integer, Link> LINKS = new HashMap<>();
    /**
     * -1 means no slot has been captured yet.
     */
    private static int lockedHotbarSlot = -1;
    private static Component notice;
    private static long noticeUntil;

    /**
     * remaining is a one-element array so the tick counter can be decremented in place inside the
     * immutable record; the X/Z pairs are where actor and target are pinned.
     */
    private record Link(int target, double actorX, double actorZ, double targetX, double targetZ, int[] remaining) {
    }

    public static void register() {
        HumanityPackets.syringeReceiver = SyringeClient::receive;
        SyringeAnimation.register();
        SyringeFirstPerson.register();
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Pre event) -> consumeLockedKeys());
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
            tickLinks();
            tickItemLock();
        });
        NeoForge.EVENT_BUS.addListener((MovementInputUpdateEvent event) -> {
            if (!interactionLocked()) {
                return;
            }
            Input input = event.getInput();
            input.forwardImpulse = 0.0F;
            input.leftImpulse = 0.0F;
            input.shiftKeyDown = false;
            input.jumping = false;
            input.right = false;
            input.left = false;
            input.down = false;
            input.up = false;
        });
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (InputEvent.InteractionKeyMappingTriggered event) -> {
            if (itemLocked() && (event.isAttack() || event.isUseItem())) {
                event.setCanceled(true);
                event.setSwingHand(false);
            }
        });
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (InputEvent.MouseScrollingEvent event) -> {
            if (itemLocked()) {
                event.setCanceled(true);
            }
        });
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post event) -> renderNotice(event.getGuiGraphics()));
    }

    private static void receive(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        if (payload instanceof HumanityPackets.SyringeStart start) {
            if (mc.level.getEntity(start.actor()) instanceof AbstractClientPlayer player) {
                // A Link is made only when injecting another entity this client knows;
                // self-injection just plays the animation.
                if (start.other() && mc.level.getEntity(start.target()) != null) {
                    LINKS.put(start.actor(), new Link(start.target(), start.actorX(), start.actorZ(), start.targetX(), start.targetZ(),
                        new int[] {start.accelerated() ? SyringeInjection.ACCELERATED : SyringeInjection.DURATION}));
                }
                SyringeAnimation.play(player, start.other(), start.accelerated());
            }
        } else if (payload instanceof HumanityPackets.SyringeStop stop) {
            LINKS.remove(stop.actor());
        } else if (payload instanceof HumanityPackets.Notice notice) {
            boolean expired = notice.kind() == HumanityPackets.Notice.EXPIRED;
            SyringeClient.notice = expired
                ? Component.translatable("hud.norlatix.immunosuppressant.expired")
                : Component.translatable("hud.norlatix.immunosuppressant.applied",
                    String.format(Locale.ROOT, "%.1f", Math.max(0.0, notice.amount())));
            // An expired notice shows for 10 seconds and an applied notice for 5; the amount is
            // shown to one decimal, with negatives shown as 0.
            noticeUntil = Util.getMillis() + (expired ? 10_000L : 5_000L);
        }
    }

    private static void tickLinks() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            // Without a world or player, no Link can apply, so all are dropped.
            LINKS.clear();
            return;
        }
        Iterator<Map.Entry<Integer, Link>> iterator = LINKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Link> entry = iterator.next();
            Link link = entry.getValue();
            // The counter is decremented before locking, so a Link starting at 3 locks on two
            // ticks and is removed on the third.
            if (--link.remaining[0] <= 0) {
                iterator.remove();
                continue;
            }
            // Only the local player is moved, whether it is the actor or the target of this Link.
            int local = mc.player.getId();
            if (local == entry.getKey()) {
                lock(mc.player, mc.level.getEntity(link.target), link.actorX, link.actorZ);
            } else if (local == link.target) {
                lock(mc.player, mc.level.getEntity(entry.getKey()), link.targetX, link.targetZ);
            }
        }
    }

    private static void lock(AbstractClientPlayer local, Entity counterpart, double x, double z) {
        // X and Z are fixed while Y is kept. Horizontal velocity is zeroed and upward velocity
        // dropped, so the player can fall but not rise.
        local.setPos(x, local.getY(), z);
        local.setDeltaMovement(0.0, Math.min(0.0, local.getDeltaMovement().y), 0.0);
        if (counterpart == null) {
            return;
        }
        Vec3 delta = counterpart.getBoundingBox().getCenter().subtract(local.getEyePosition());
        // Subtracting 90 converts atan2 to Minecraft yaw, where 0 faces +Z: a counterpart due +Z
        // gives atan2(1,0)=90 degrees, so yaw 0. Pitch comes out negative when the counterpart is
        // above the eyes.
        float yaw = (float) (Mth.atan2(delta.z, delta.x) * Mth.RAD_TO_DEG) - 90.0F;
        float horizontal = Mth.sqrt((float) (delta.x * delta.x + delta.z * delta.z));
        float pitch = (float) -(Mth.atan2(delta.y, horizontal) * Mth.RAD_TO_DEG);
        local.setYRot(yaw);
        // Setting each previous rotation (the O fields) to the new value stops interpolation from
        // sweeping between the old and new angles.
        local.yRotO = yaw;
        local.setXRot(pitch);
        local.xRotO = pitch;
        local.setYHeadRot(yaw);
        local.yHeadRotO = yaw;
        local.yBodyRot = yaw;
        local.yBodyRotO = yaw;
    }

    /**
     * True when the local player is the actor or target of any Link; this gates the movement-input
     * zeroing.
     */
    public static boolean interactionLocked() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return false;
        }
        int local = mc.player.getId();
        if (LINKS.containsKey(local)) {
            return true;
        }
        for (Link link : LINKS.values()) {
            if (link.target == local) {
                return true;
            }
        }
        return false;
    }

    /**
     * The item lock follows the animation rather than the Link, so it also covers self-injection.
     */
    static boolean itemLocked() {
        LocalPlayer p = Minecraft.getInstance().player;
        return p != null && SyringeAnimation.active(p);
    }

    /**
     * The slot is captured on the first locked tick and forced back every tick. It resets to -1
     * when the lock ends, so the next lock captures afresh.
     */
    private static void tickItemLock() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || !itemLocked()) {
            lockedHotbarSlot = -1;
            return;
        }
        if (lockedHotbarSlot < 0) {
            lockedHotbarSlot = mc.player.getInventory().selected;
        }
        mc.player.getInventory().selected = lockedHotbarSlot;
    }

    /**
     * Drains all pending hotbar and offhand-swap clicks so none are processed later in the tick.
     */
    private static void consumeLockedKeys() {
        if (!itemLocked()) {
            return;
        }
        Options options = Minecraft.getInstance().options;
        for (KeyMapping hotbar : options.keyHotbarSlots) {
            while (hotbar.consumeClick()) {
            }
        }
        while (options.keySwapOffhand.consumeClick()) {
        }
    }

    private static void renderNotice(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || notice == null) {
            return;
        }
        if (Util.getMillis() >= noticeUntil) {
            notice = null;
            return;
        }
        float w = graphics.guiWidth();
        float h = graphics.guiHeight();
        // The box covers a fixed fraction of the GUI: 170 to 470 of 640 across and 92 to 116 of
        // 360 down.
        float boxLeft = w * 170.0F / 640.0F;
        float boxTop = h * 92.0F / 360.0F;
        float boxWidth = w * 300.0F / 640.0F;
        float boxHeight = h * 24.0F / 360.0F;
        int textWidth = Math.max(1, mc.font.width(notice));
        float fitX = Math.max(1.0F, boxWidth - 12.0F) / textWidth;
        float fitY = Math.max(1.0F, boxHeight - 8.0F) / mc.font.lineHeight;
        // The text scales to fit the box minus 6 pixels horizontal and 4 pixels vertical padding
        // on each side, with a minimum of 0.25. Example: at 640x360, a 144-pixel text gives fitX
        // 288/144=2 and, with a 9-pixel line, fitY 16/9, about 1.78; so scale is about 1.78.
        float scale = Math.max(0.25F, Math.min(fitX, fitY));
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(boxLeft + boxWidth * 0.5F, boxTop + boxHeight * 0.5F, 0.0F);
        pose.scale(scale, scale, 1.0F);
        int textX = Math.round(-textWidth * 0.5F);
        int textY = Math.round(-mc.font.lineHeight * 0.5F);
        // Four black copies, offset by one pixel, form an outline beneath the white text.
        for (int[] offset : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) {
            graphics.drawString(mc.font, notice, textX + offset[0], textY + offset[1], 0xFF000000, false);
        }
        graphics.drawString(mc.font, notice, textX, textY, 0xFFFFFFFF, false);
        pose.popPose();
    }
}
