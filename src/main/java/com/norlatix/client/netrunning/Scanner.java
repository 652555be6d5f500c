package com.norlatix.client.netrunning;

import com.norlatix.client.cyberware.KiroshiHighlights;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.netrunning.DeviceHacks;
import com.norlatix.netrunning.Netrunning;
import com.norlatix.netrunning.NetrunningPackets;
import com.norlatix.netrunning.Quickhack;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.simibubi.create.AllSoundEvents;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;

/**
 * Client side of the netrunning scanner: the open/closed state, the aimed entity or
 * device, the selected program, uploads on attack clicks, and the sounds. The server
 * decides what actually happens to an upload.
 */
public final class Scanner {
    // Ticks the aim may miss before the target is dropped.
    private static final int STICKY = 10;

    private static boolean active;
    private static boolean attackWasDown;
    private static Entity target;
    private static BlockPos device;
    private static int sticky;

    private static int openTicks;
    private static int denyTicks;
    private static int statusClock;
    private static String selected;

    public static boolean active() {
        return active;
    }

    /** Ticks since the scanner opened. */
    public static int openTicks() {
        return openTicks;
    }

    /** Counts down from 12 after a refused upload. */
    public static int denyTicks() {
        return denyTicks;
    }

    public static Entity target() {
        // This filters dead or removed entities between ticks, before tick() gets to clear them.
        return active && target != null && !target.isRemoved() && target.isAlive() ? target : null;
    }

    /** The aimed device, only while no entity is targeted. */
    public static BlockPos device() {
        return active && target() == null ? device : null;
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(Scanner::clicks);
        NeoForge.EVENT_BUS.addListener(Scanner::tick);
        NeoForge.EVENT_BUS.addListener(Scanner::scroll);
        NeoForge.EVENT_BUS.addListener(Scanner::click);
    }

    public static void toggle() {
        var mc = Minecraft.getInstance();
        if (active) {
            close();
            return;
        }
        if (mc.player == null || !Netrunning.usable(mc.player)) {
            // Tell the player why the scanner won't open.
            if (mc.player != null && Netrunning.needsOptics(mc.player)) {
                mc.player.displayClientMessage(
                        Component.translatable("message.norlatix.netrunning.no_optics"), true);
            }
            sound(AllSoundEvents.DENY.getMainEvent(), 1.0f, 0.5f);
            return;
        }
        active = true;
        openTicks = 0;
        target = null;
        device = null;
        sticky = 0;
        ScannerHud.opened();
        request(NetrunningPackets.DECK, 1);
        sound(AllSoundEvents.CONTROLLER_CLICK.getMainEvent(), 1.2f, 0.6f);
    }

    public static void close() {
        if (!active) {
            return;
        }
        // Target and device are cleared first, so the close request always carries -1 as the
        // entity id.
        active = false;
        target = null;
        device = null;
        // Only while connected; otherwise there is no server to notify.
        if (Minecraft.getInstance().getConnection() != null) {
            request(NetrunningPackets.DECK, 0);
        }
        sound(AllSoundEvents.CONTROLLER_CLICK.getMainEvent(), 0.8f, 0.6f);
    }

    /** The installed programs the wheel lists. */
    public static List<Quickhack> programs() {
        var player = Minecraft.getInstance().player;
        if (player == null) {
            return List.of();
        }
        return Netrunning.state(player).programs().stream().map(Quickhack::byId).toList();
    }

    /** The selected program's index in {@link #programs()}; 0 if the selection's gone. */
    public static int selectedIndex() {
        var programs = programs();
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).id.equals(selected)) {
                return i;
            }
        }
        return 0;
    }

    public static Quickhack selectedHack() {
        var programs = programs();
        if (programs.isEmpty()) {
            return null;
        }
        return programs.get(Math.clamp(selectedIndex(), 0, programs.size() - 1));
    }

    /** RAM cost of {@code hack} against the aimed target, using the server's base cost when known. */
    public static int cost(Quickhack hack) {
        var s = NetrunningClient.status;
        // Until a status with costs arrives, the program's own RAM value is used.
        int base = s.getCompound("costs").contains(hack.id)
                ? s.getCompound("costs").getInt(hack.id) : hack.ram();
        return Netrunning.cost(base, target(), hack);
    }

    /** Whether {@code hack} can be used on the aimed entity or device. */
    public static boolean applicable(Quickhack hack) {
        var t = target();
        if (t != null) {
            return Netrunning.applicable(t, hack);
        }
        var pos = device();
        return pos != null && DeviceHacks.applicable(Minecraft.getInstance().level, pos, hack);
    }

    // Turns attack presses into uploads while the scanner is open.
    private static void clicks(ClientTickEvent.Pre event) {
        var mc = Minecraft.getInstance();
        var key = mc.options.keyAttack;
        // The key state is recorded before the early return, so a key held while the scanner opens
        // still counts as already down.
        boolean wasDown = attackWasDown;
        attackWasDown = key.isDown();
        if (!active || mc.screen != null || mc.player == null) {
            return;
        }

        int clicks = 0;
        // All queued clicks are drained, so several clicks in one tick give at most one upload and
        // none reach the world.
        while (key.consumeClick()) {
            clicks++;
        }
        // Mouse buttons upload on every click; a held key only on a fresh press.
        boolean mouse = key.getKey().getType() == InputConstants.Type.MOUSE;
        if (!mouse ? clicks > 0 && !wasDown : clicks > 0) {
            upload();
        }
    }

    private static void tick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        // This counts down even while closed, so a deny flash always finishes.
        if (denyTicks > 0) {
            denyTicks--;
        }

        if (!active) {
            return;
        }
        if (mc.player == null || mc.level == null || !Netrunning.usable(mc.player)) {
            close();
            return;
        }
        openTicks++;

        var aimed = aim();
        if (aimed != null) {
            // Request fresh status right away for a new target.
            if (aimed != target) {
                statusClock = 0;
            }
            target = aimed;
            device = null;
            sticky = STICKY;
        } else if (target != null && (--sticky <= 0 || !Netrunning.targetAllowed(mc.player, target))) {
            target = null;
            statusClock = 0;
        }

        // Devices are only looked for while no entity is targeted.
        if (target == null) {
            var pos = aimDevice();
            if (pos != null && !pos.equals(device)) {
                statusClock = 0;
            }
            device = pos;
        }

        // This rewrites the stored selection every tick. A removed program makes selectedIndex
        // fall back to 0, so the selection snaps to the first program, or to null when none are
        // installed.
        var hack = selectedHack();
        selected = hack == null ? null : hack.id;

        // The post-decrement plus a reset to 5 sends a poll every 6 ticks. Setting the clock to 0
        // polls on the next tick; setting it to 1 polls on the tick after that.
        if (statusClock-- <= 0) {
            // Poll the server for the status of the aimed device or target.
            if (device() != null) {
                PacketDistributor.sendToServer(
                        new NetrunningPackets.DeviceAction(NetrunningPackets.STATUS, device, -1));
            } else {
                request(NetrunningPackets.STATUS, -1);
            }
            statusClock = 5;
        }
    }

    // Scrolling moves the program selection instead of the hotbar slot.
    private static void scroll(InputEvent.MouseScrollingEvent event) {
        var mc = Minecraft.getInstance();
        // A zero vertical delta is left alone, so it is never cancelled.
        if (!active || mc.screen != null || event.getScrollDeltaY() == 0) {
            return;
        }
        // The event is cancelled before the empty check, so the hotbar never scrolls while the
        // scanner is open.
        event.setCanceled(true);
        var programs = programs();
        if (programs.isEmpty()) {
            return;
        }
        // A positive delta moves to a lower index. Signum makes any delta move one step, and the
        // clamp stops at the ends without wrapping.
        int next = Math.clamp(selectedIndex() - (int) Math.signum(event.getScrollDeltaY()),
                0, programs.size() - 1);
        // Scrolling past either end is silent.
        if (next == selectedIndex()) {
            return;
        }
        selected = programs.get(next).id;
        // Pitch rises with the selected index.
        ScannerHud.brighten();
        sound(AllSoundEvents.SCROLL_VALUE.getMainEvent(),
                1.15f + 0.35f * next / Math.max(1, programs.size() - 1), 0.25f);
    }

    // Keeps attacks from reaching the world while the scanner is open.
    private static void click(InputEvent.InteractionKeyMappingTriggered event) {
        var mc = Minecraft.getInstance();
        if (!active || mc.screen != null || !event.isAttack()) {
            return;
        }
        event.setSwingHand(false);
        event.setCanceled(true);
    }

    private static void upload() {
        var mc = Minecraft.getInstance();
        var p = mc.player;
        var hack = selectedHack();
        if (p == null || hack == null || !applicable(hack) || !affordable(p, hack)) {
            deny();
            return;
        }
        var pos = device();
        // Only block-targeting programs take the device path. Any other program falls through to
        // the entity path, where target() is null whenever a device is aimed, so it is always
        // denied.
        if (pos != null && hack.blocks()) {
            // At most 4 programs may be queued per target. The count comes from the last status,
            // so it can lag by one poll.
            if (queued() >= 4) {
                deny();
                return;
            }
            PacketDistributor.sendToServer(
                    new NetrunningPackets.DeviceAction(NetrunningPackets.CAST, pos, hack.ordinal()));
        } else {
            var t = target();
            if (t == null || !Netrunning.targetAllowed(p, t) || queued() >= 4) {
                deny();
                return;
            }
            request(NetrunningPackets.CAST, hack.ordinal());
        }
        // A status refresh follows on the second tick so the new queue shows up quickly.
        statusClock = 1;
        sound(AllSoundEvents.CONFIRM.getMainEvent(), 1.3f, 0.5f);
    }

    /**
     * Whether {@code hack} fits the available RAM, or can be paid for with health while
     * overclocked.
     */
    public static boolean affordable(Player p, Quickhack hack) {
        double missing = cost(hack) - Netrunning.available(p);
        // Health can pay only the shortfall and must strictly exceed it. With a cost of 8 and 5
        // RAM available, overclock must be active and health above 3.
        return missing <= 0 || Netrunning.state(p).overclock() > 0 && p.getHealth() > missing;
    }

    private static void deny() {
        denyTicks = 12;
        sound(AllSoundEvents.DENY.getMainEvent(), 1.0f, 0.5f);
    }

    /**
     * Programs queued against the current target or device, read from the latest status.
     */
    public static int queued() {
        var s = NetrunningClient.status;
        var t = target();
        if (t != null) {
            // The queue counts only when the status belongs to this same entity. A status for an
            // earlier target reads as 0.
            return s.getInt("target") == t.getId() ? s.getList("queue", Tag.TAG_COMPOUND).size() : 0;
        }
        var d = device();
        // The contains check is needed because getLong reads a missing key as 0, and 0 is also the
        // packed value of a real position.
        return d != null && s.contains("device") && s.getLong("device") == d.asLong()
                ? s.getList("queue", Tag.TAG_COMPOUND).size() : 0;
    }

    private static void request(int action, int hack) {
        var t = target();
        PacketDistributor.sendToServer(
                new NetrunningPackets.Action(action, t == null ? -1 : t.getId(), hack));
    }

    private static void sound(SoundEvent event, float pitch, float volume) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(event, pitch, volume));
    }

    /**
     * Picks the allowed entity nearest the view line within reach; the current target is
     * kept unless another scores clearly better.
     */
    private static Entity aim() {
        var mc = Minecraft.getInstance();
        var p = mc.player;
        var eye = p.getEyePosition();
        var look = p.getLookAngle();
        var end = eye.add(look.scale(32));
        // Walls win: an entity walled off by stone reads as nothing.
        var wall = mc.level.clip(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        // Half a block past the wall is added so entities standing against it are still reachable.
        double reach = wall.getType() == HitResult.Type.MISS
                ? 32 : wall.getLocation().distanceTo(eye) + 0.5;

        Entity best = null;
        double bestScore = Double.MAX_VALUE;
        double currentScore = Double.MAX_VALUE;
        for (Entity e : mc.level.getEntities(p, new AABB(eye, end).inflate(2.0),
                candidate -> candidate.isAlive() && !candidate.isRemoved())) {
            var center = e.getBoundingBox().getCenter();
            double along = center.subtract(eye).dot(look);
            if (along <= 0 || along > reach) {
                continue;
            }
            // The hitbox grows with distance, so far targets are easier to hold. At 20 blocks the
            // margin is 0.25 + 0.4 = 0.65.
            var box = e.getBoundingBox().inflate(0.25 + along * 0.02);
            var hit = box.clip(eye, end);
            // From inside the box, clip finds no entry point, so containing the eye counts as a
            // hit.
            if (!box.contains(eye) && hit.isEmpty()) {
                continue;
            }
            // Distance from the view line relative to the entity's width, plus a little for range.
            double off = center.subtract(eye.add(look.scale(along))).length() / Math.max(0.5, e.getBbWidth());
            double score = off * 4 + along * 0.05;
            // Disallowed entities are skipped after scoring, so even the current target cannot
            // keep its hold once disallowed.
            if (!Netrunning.targetAllowed(p, e)) {
                continue;
            }
            if (e == target) {
                currentScore = score;
            }
            if (score < bestScore) {
                bestScore = score;
                best = e;
            }
        }
        // A newcomer must score below 60% of the current target's score to take over.
        return currentScore < Double.MAX_VALUE && bestScore > currentScore * 0.6 ? target : best;
    }

    /**
     * The device under the crosshair, or else the revealed device closest to the view
     * line within 32 blocks.
     */
    private static BlockPos aimDevice() {
        var mc = Minecraft.getInstance();
        var p = mc.player;
        var eye = p.getEyePosition();
        var look = p.getLookAngle();
        var end = eye.add(look.scale(32));
        var wall = mc.level.clip(new ClipContext(eye, end,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, p));
        // The outline shape is used here rather than the collider shape used in aim().
        if (wall.getType() == HitResult.Type.BLOCK
                && DeviceHacks.target(mc.level, wall.getBlockPos())) {
            // The position is stored across ticks and compared with equals, so an immutable copy
            // is kept.
            return wall.getBlockPos().immutable();
        }

        final double maxReach = 32;
        BlockPos best = null;
        // A cosine of 0.9985 limits the fallback pick to about 3 degrees off the view line.
        double bestDot = 0.9985;
        for (var pos : KiroshiHighlights.revealed()) {
            var to = DeviceHacks.center(mc.level, pos).subtract(eye);
            // Squared lengths are compared against 32² = 1024, which avoids a square root.
            if (to.lengthSqr() > maxReach * maxReach
                    || !DeviceHacks.target(mc.level, pos)) {
                continue;
            }
            double dot = to.normalize().dot(look);
            if (dot > bestDot) {
                bestDot = dot;
                best = pos;
            }
        }
        return best;
    }

    /**
     * Draws a spinning eye glyph on the head of a player whose deck is open.
     */
    public static class EyeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
        public EyeLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
            super(parent);
        }

        private static final int COLOR = 0xFFFFEE05;

        @Override
        public void render(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                           float limbSwing, float limbAmount, float partialTick, float ageInTicks,
                           float netHeadYaw, float headPitch) {
            var head = getParentModel().head;
            if (!player.getData(PlayerData.DECK_OPEN) || player.isInvisible() || !head.visible) {
                return;
            }
            var buffer = buffers.getBuffer(RenderType.debugQuads());
            pose.pushPose();
            head.translateAndRotate(pose);
            // After the 1/16 scale, units are model pixels. The ring is 2.1 wide with 0.3 bars.
            pose.translate(-0.125f, -0.21875f, -0.2875f);
            pose.scale(1 / 16f, 1 / 16f, 1 / 16f);

            pose.pushPose();
            // The ring turns 6 degrees a tick, one turn every 60 ticks. The center square turns
            // twice as fast the other way.
            pose.mulPose(Axis.ZP.rotationDegrees(ageInTicks * 6));
            var mat = pose.last().pose();
            // A square ring spinning one way around a center square spinning the other.
            float r = 1.05f;
            float w = 0.30f;
            quad(buffer, mat, -r, -r, r, -r + w, 0.0f);      // top bar
            quad(buffer, mat, -r, r - w, r, r, 0.0f);        // bottom bar
            quad(buffer, mat, -r, -r + w, -r + w, r - w, 0.0f); // left arm
            quad(buffer, mat, r - w, -r + w, r, r - w, 0.0f);   // right arm
            pose.popPose();
            pose.mulPose(Axis.ZP.rotationDegrees(-ageInTicks * 12));
            // The center square sits slightly off the ring's plane so the two don't fight for
            // depth.
            quad(buffer, pose.last().pose(), -0.45f, -0.45f, 0.45f, 0.45f, -0.02f);
            pose.popPose();
        }

        private static void quad(VertexConsumer buffer, Matrix4f mat,
                                 float x0, float y0, float x1, float y1, float z) {
            buffer.addVertex(mat, x0, y0, z).setColor(COLOR);
            buffer.addVertex(mat, x0, y1, z).setColor(COLOR);
            buffer.addVertex(mat, x1, y1, z).setColor(COLOR);
            buffer.addVertex(mat, x1, y0, z).setColor(COLOR);
        }
    }
}
