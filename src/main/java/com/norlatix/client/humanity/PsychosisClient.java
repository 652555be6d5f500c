/*
 * Plays client-side cyberpsychosis episodes sent by the server. receive records a timed episode
 * (start, end, peak strength, seed, and whether the player has optics) and plays a heartbeat or
 * glitch sound. The GUI render hook then draws either a post-processing shader or, when the shader
 * chain cannot be built, a plain filled overlay, with its strength following envelope. The static
 * fields are the state shared between the packet handler, the tick listener and the render
 * listener. A berserk episode hands off to PsychosisBerserk, which presses attack or use and lets
 * the tick listener release it; disabling the feature or logging out ends the episode and releases
 * the key.
 */
package com.norlatix.client.humanity;

import com.norlatix.Norlatix;
import com.norlatix.config.NorlatixConfig;
import com.norlatix.cyberware.ImplantEffects;
import com.norlatix.humanity.BerserkReach;
import com.norlatix.humanity.HumanityPackets;
import com.norlatix.humanity.HumanityRules;
import com.norlatix.humanity.HumanitySounds;
import com.norlatix.mixin.client.SandevistanPostChainAccessor;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.util.Random;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public final class PsychosisClient {

    /**
     * Built lazily by ensure. close sets it back to null on a resource reload or after a render
     * failure, so it is rebuilt later.
     */
    private static PostChain chain;
    /**
     * Window size the chain was last resized to; a rebuild sets it to -1 so the next ensure call
     * resizes.
     */
    private static int width;
    private static int height;
    /**
     * Earliest Util.getMillis time at which ensure may build the chain again; a failure pushes it
     * 5 seconds ahead.
     */
    private static long retryAt;
    private static long startedAt;
    /**
     * An endsAt of 0 means there is no episode, because envelope returns 0 whenever now >= endsAt.
     */
    private static long endsAt;
    private static float strength;
    private static float heavy;
    /**
     * A random offset per episode that varies the stutter timing and the fallback scanline
     * pattern.
     */
    private static float seed;
    /**
     * 1 when the player has no optics implant, which selects the heartbeat look over the glitch
     * look.
     */
    private static float organic;

    public static void register(IEventBus modBus) {
        HumanityPackets.clientReceiver = PsychosisClient::receive;
        // On a resource reload the chain is dropped, so the next render rebuilds it from the new
        // resources.
        modBus.addListener(
            (RegisterClientReloadListenersEvent event) -> event.registerReloadListener((ResourceManagerReloadListener) manager -> close()));
        // At LOWEST priority this runs after the other Post listeners, so the effect covers their
        // GUI drawing too.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, (RenderGuiEvent.Post event) -> render(event.getGuiGraphics(), event.getPartialTick()));
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
            if (NorlatixConfig.humanityEnabled()) {
                PsychosisBerserk.tick();
            } else {
                // While the feature is disabled, every tick cancels any episode and frees a held
                // berserk key.
                endsAt = 0L;
                PsychosisBerserk.release();
            }
        });
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> {
            endsAt = 0L;
            PsychosisBerserk.release();
        });
    }

    static void receive(HumanityPackets.Episode episode) {
        // CLEAR cancels an episode. It is checked before the player and config checks so a cancel
        // always clears state.
        if (episode.kind() == HumanityPackets.Episode.CLEAR) {
            endsAt = 0L;
            strength = 0.0F;
            PsychosisBerserk.release();
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !NorlatixConfig.humanityEnabled()) {
            return;
        }

        boolean threshold = episode.kind() == HumanityPackets.Episode.THRESHOLD;
        float intensity = Math.clamp(episode.intensity(), 0.0F, 1.0F);
        long now = Util.getMillis();
        organic = ImplantEffects.hasOptics(mc.player) ? 0.0F : 1.0F;
        // Stronger episodes are shorter. For example, at intensity 1 a normal episode lasts
        // round(14-5)=9 ticks for an organic player, or round(8-3)=5 with optics; at intensity 0
        // it lasts 14 or 8. Threshold episodes last 30 or 20 ticks.
        int ticks = (organic > 0.0F)
            ? (threshold ? 30 : Math.round(14.0F - 5.0F * intensity))
            : (threshold ? 20 : Math.round(8.0F - 3.0F * intensity));
        startedAt = now;
        // Ticks are converted at 50 ms each, so 9 ticks end 450 ms from now.
        endsAt = now + ticks * 50L;
        // Intensity 0.5 gives 0.45+0.275=0.725; threshold episodes always peak at 1.
        strength = threshold ? 1.0F : 0.45F + 0.55F * intensity;
        heavy = threshold ? 1.0F : 0.0F;
        seed = mc.player.getRandom().nextFloat() * 100.0F;
        SoundEvent sound = (organic > 0.0F)
            ? (threshold ? HumanitySounds.HEARTBEAT_THRESHOLD : HumanitySounds.HEARTBEAT)
            : (threshold ? HumanitySounds.GLITCH_THRESHOLD : HumanitySounds.GLITCH);
        // Threshold sounds play at full volume; other episodes scale with
        // HumanityRules.episodeVolume.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0F, threshold ? 1.0F : HumanityRules.episodeVolume(intensity)));

        if (episode.berserk()) {
            PsychosisBerserk.trigger();
        }
    }

    // Intensity of the current episode: a sine swell for the heartbeat variant;
    // the glitch variant rises over the first 15%, holds, fades over the last 30%
    // and stutters on a cheap hash of the time.
    public static float strength() {
        return envelope(Util.getMillis());
    }

    /**
     * Example: for a 500 ms episode, 250 ms in, t=0.5. The organic variant then gives
     * sin(pi/2)*strength, its peak. The glitch variant at t=0.1 rises to 0.667, and at t=0.85 it
     * fades to 0.5. The max(1,...) guards against dividing by zero when start equals end.
     */
    static float envelope(long now) {
        if (now >= endsAt) {
            return 0.0F;
        }
        float t = (float) (now - startedAt) / Math.max(1L, endsAt - startedAt);
        if (organic > 0.0F) {
            return (float) Math.sin(Math.PI * t) * strength;
        }
        float rise = t < 0.15F ? t / 0.15F : (t > 0.7F ? (1.0F - t) / 0.3F : 1.0F);
        // The time is taken in 40 ms buckets. When (bucket*31+seed) mod 7 is 0, that bucket drops
        // to 35% strength, giving a brief flicker.
        boolean stutter = ((now / 40L) * 31L + (long) seed) % 7L == 0L;
        return Math.clamp(rise * (stutter ? 0.35F : 1.0F), 0.0F, 1.0F) * strength;
    }

    private static void render(GuiGraphics graphics, DeltaTracker delta) {
        long now = Util.getMillis();
        float amount = envelope(now);
        Minecraft mc = Minecraft.getInstance();
        // When there is no episode, VFX are off, or there is no world, nothing is drawn.
        if (amount <= 0.0F || !NorlatixConfig.humanityEnabled() || !NorlatixConfig.psychosisVfx() || mc.level == null) {
            return;
        }

        // The vanilla UI builds in its own batch; flush before the post chain
        // redirects rendering to its offscreen targets.
        graphics.flush();
        try {
            // ensure may throw. Any exception is logged, the chain is dropped and retries are
            // delayed 5 seconds; until then the chain stays null and fallback draws instead.
            ensure(mc, now);
            if (chain == null) {
                fallback(graphics, amount, now);
            } else {
                // Uniforms are set only on the first pass's effect, which the accessor mixin
                // exposes.
                EffectInstance effect = ((SandevistanPostChainAccessor) chain).chrome$passes().getFirst().getEffect();
                effect.safeGetUniform("Time").set((now - startedAt) / 1000.0F);
                effect.safeGetUniform("Strength").set(amount);
                effect.safeGetUniform("Seed").set(seed);
                effect.safeGetUniform("Heavy").set(heavy);
                effect.safeGetUniform("Organic").set(organic);
                // The fullscreen pass must not blend or depth-test against the GUI that was just
                // flushed.
                RenderSystem.disableBlend();
                RenderSystem.disableDepthTest();
                RenderSystem.resetTextureMatrix();
                chain.process(delta.getGameTimeDeltaPartialTick(false));
            }
        } catch (Exception e) {
            Norlatix.LOGGER.error("Cyberpsychosis glitch failed; using the plain overlay", e);
            close();
            retryAt = now + 5000L;
        } finally {
            // Whichever path ran or failed, this rebinds the main target and restores depth, blend
            // and shader colour so the rest of the frame draws normally.
            mc.getMainRenderTarget().bindWrite(true);
            RenderSystem.enableDepthTest();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private static void fallback(GuiGraphics graphics, float amount, long now) {
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        if (organic > 0.0F) {
            // Red heart-pressure bleeding in from the screen edges.
            int band = Math.max(1, Math.min(w, h) / 24);
            for (int i = 0; i < 6; i++) {
                int inset = i * band;
                // Six nested rings fade inward; at amount 1 their alphas are 150,125,100,75,50,25.
                // The top and bottom strips span the full width, and the side strips fit between
                // them so corners are not drawn twice.
                int a = Math.max(0, (int) (amount * (150 - i * 25)));
                int color = (a << 24) | 0x2A0000;
                graphics.fill(inset, inset, w - inset, inset + band, color);
                graphics.fill(inset, h - inset - band, w - inset, h - inset, color);
                graphics.fill(inset, inset + band, inset + band, h - inset - band, color);
                graphics.fill(w - inset - band, inset + band, w - inset, h - inset - band, color);
            }
            return;
        }
        // A red wash and a few broken scanlines.
        graphics.fill(0, 0, w, h, ((int) (60 * amount) << 24) | 0xB01020);
        // Seeding from the 50 ms bucket plus the episode seed keeps the scanlines still for 50 ms
        // and differs between episodes.
        Random random = new Random(now / 50L + (long) seed);
        // The float bound yields ceil(bars) bars, for example 12 at amount 0.55 (bars 11.5).
        float bars = 6.0F + 10.0F * amount;
        for (int i = 0; i < bars; i++) {
            int y = random.nextInt(h);
            int height = 1 + random.nextInt(4);
            int x = random.nextInt(w / 2);
            // Alpha 160*amount; each bar is randomly red or cyan.
            int color = ((int) (160 * amount) << 24) | (random.nextBoolean() ? 0xFF2840 : 0x30F0FF);
            graphics.fill(x, y, x + w / 3 + random.nextInt(w / 2), y + height, color);
        }
    }

    /**
     * The chain is built only when absent and past retryAt; the PostChain constructor reads the
     * JSON and can throw IOException, which render catches.
     */
    private static void ensure(Minecraft mc, long now) throws IOException {
        if (chain == null && now >= retryAt) {
            chain = new PostChain(mc.getTextureManager(), mc.getResourceManager(), mc.getMainRenderTarget(),
                ResourceLocation.fromNamespaceAndPath("norlatix", "shaders/post/psychosis.json"));
            width = height = -1;
        }
        // The chain is resized to match the window whenever the window size changes, including
        // right after a rebuild.
        if (chain != null && (width != mc.getWindow().getWidth() || height != mc.getWindow().getHeight())) {
            width = mc.getWindow().getWidth();
            height = mc.getWindow().getHeight();
            chain.resize(width, height);
        }
    }

    private static void close() {
        if (chain != null) {
            chain.close();
        }
        chain = null;
    }

    /** Presses attack or use on a berserk episode and holds the key for a few ticks. */
    public static final class PsychosisBerserk {

        /**
         * Number of ticks a synthetic press is held before tick releases it.
         */
        private static final int HOLD_TICKS = 3;
        /**
         * Non-null while a synthetic press is held; trigger ignores new berserk episodes until it
         * is cleared.
         */
        private static KeyMapping held;
        private static int releaseIn;

        static void trigger() {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;
            if (player == null || mc.screen != null || mc.gameMode == null || !player.isAlive() || player.isSpectator() || held != null) {
                return;
            }
            // Reach for attack and for use; the target is searched out to the larger of the two.
            double attack = BerserkReach.reach(player, true);
            double use = BerserkReach.reach(player, false);
            Entity target = target(player, Math.max(attack, use));
            if (target == null) {
                return;
            }
            // Distance runs from the eyes to the nearest point of the target's box. Attack wins
            // when the target is within both reaches, and nothing is pressed when it is within
            // neither.
            double distance = Math.sqrt(target.getBoundingBox().distanceToSqr(player.getEyePosition()));
            if (distance <= attack) {
                press(mc.options.keyAttack);
            } else if (distance <= use) {
                press(mc.options.keyUse);
            }
        }

        /**
         * Returns the living, pickable entity hit along the look ray within reach, with the ray
         * cut short at the first colliding block; returns null when reach is not positive.
         */
        static Entity target(Player player, double reach) {
            if (reach <= 0.0) {
                return null;
            }
            Vec3 eye = player.getEyePosition();
            Vec3 look = player.getViewVector(1.0F);
            // Entities behind a block in the line of sight are out of reach.
            BlockHitResult blocked = player.level().clip(new ClipContext(
                eye, eye.add(look.scale(reach)), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
            double max = blocked.getType() == HitResult.Type.MISS ? reach : blocked.getLocation().distanceTo(eye);
            Vec3 end = eye.add(look.scale(max));
            // Searches the box swept along the look vector, inflated by 1, for the closest entity
            // the segment hits. Spectators, non-living or dead entities and the player's own
            // vehicle are excluded.
            EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end,
                player.getBoundingBox().expandTowards(look.scale(max)).inflate(1.0),
                e -> !e.isSpectator() && e.isPickable() && e instanceof LivingEntity && e.isAlive() && e != player.getVehicle(),
                max * max);
            return hit == null ? null : hit.getEntity();
        }

        private static void press(KeyMapping mapping) {
            // A click registers the press; the key then stays down until tick() releases it.
            KeyMapping.click(mapping.getKey());
            KeyMapping.set(mapping.getKey(), true);
            held = mapping;
            releaseIn = HOLD_TICKS;
        }

        /**
         * Counts down once per client tick; with HOLD_TICKS 3, the key is released on the third
         * tick after the press.
         */
        static void tick() {
            if (held == null) {
                return;
            }
            if (--releaseIn <= 0) {
                release();
            }
        }

        /** Releases the held key, restoring the state of the physical key or button. */
        static void release() {
            if (held == null) {
                return;
            }
            InputConstants.Key key = held.getKey();
            long window = Minecraft.getInstance().getWindow().getWindow();
            // Only mouse buttons and key-symbol keys are queried; any other key type is treated as
            // up.
            boolean down = key.getType() == InputConstants.Type.MOUSE
                ? GLFW.glfwGetMouseButton(window, key.getValue()) == GLFW.GLFW_PRESS
                : key.getType() == InputConstants.Type.KEYSYM && InputConstants.isKeyDown(window, key.getValue());
            KeyMapping.set(key, down);
            held = null;
        }
    }
}
