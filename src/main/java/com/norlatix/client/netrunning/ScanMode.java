/*
 * Runs a client-side scan overlay. While the optical scan is on and the Scanner is closed, each
 * client tick picks the living entity closest to the crosshair ray and holds it for a short time
 * after the aim moves away. A post-GUI pass then draws a fading tooltip with that entity's stats
 * and an icon. A darkening vignette is drawn whenever either mode is on. `register` must run once
 * to hook the four listeners, and `cycle` switches between scanning and the Scanner.
 */
package com.norlatix.client.netrunning;

import com.norlatix.cyberware.ArmImplants;
import com.norlatix.cyberware.EffectiveHealth;
import com.norlatix.cyberware.Implant;
import com.norlatix.cyberware.ImplantAbility;
import com.norlatix.cyberware.ImplantEffects;
import com.norlatix.cyberware.ImplantPackets;
import com.norlatix.cyberware.KiroshiOptics;
import com.norlatix.cyberware.SandevistanImplant;
import com.norlatix.humanity.Humanity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.foundation.gui.RemovedGuiUtils;
import com.simibubi.create.infrastructure.config.AllConfigs;
import com.simibubi.create.infrastructure.config.CClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.createmod.catnip.gui.element.BoxElement;
import net.createmod.catnip.gui.element.GuiGameElement;
import net.createmod.catnip.theme.Color;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ScanMode {

    private static final ResourceLocation VIGNETTE = ResourceLocation.withDefaultNamespace("textures/misc/vignette.png");

    /**
     * Multiplies the vignette texture before the darkening blend, so fully white texels leave 68%
     * of the screen colour (1 - 0.32).
     */
    private static final float VIGNETTE_STRENGTH = 0.32f;
    /**
     * Number of ticks a target survives after the ray stops hitting it.
     */
    private static final int STICKY = 10;

    private static Entity target;
    private static int sticky;
    private static int hoverTicks;

    /**
     * Whether the scan effect was already on when the Scanner opened; on close it only decides if
     * the click sound plays.
     */
    private static boolean returnToScan;
    /**
     * Set when `cycle` sent a scan packet just to open the Scanner; `tick` sends the matching
     * packet once the Scanner is closed.
     */
    private static boolean scanForHacks;

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ScanMode::tick);
        NeoForge.EVENT_BUS.addListener(ScanMode::vignette);
        NeoForge.EVENT_BUS.addListener(ScanMode::overlay);
        NeoForge.EVENT_BUS.addListener(ScanMode::goggleLayer);
    }

    /**
     * False while the Scanner is open, so targeting and the tooltip pause even though the scan
     * effect may still be on.
     */
    public static boolean scanning() {
        LocalPlayer p = Minecraft.getInstance().player;
        return p != null && ImplantEffects.scanning(p) && !Scanner.active();
    }

    /**
     * Covers both modes, which is why the vignette stays up while the Scanner replaces the
     * tooltip.
     */
    public static boolean eyesOn() {
        LocalPlayer p = Minecraft.getInstance().player;
        return p != null && (ImplantEffects.scanning(p) || Scanner.active());
    }

    public static Entity target() {
        // Filters a target that died or was removed between ticks, so render code never sees a
        // stale entity.
        return scanning() && target != null && target.isAlive() && !target.isRemoved() ? target : null;
    }

    public static void cycle() {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null) {
            return;
        }

        if (Scanner.active()) {
            Scanner.close();
            if (returnToScan) {
                click(1.2f);
            }
            returnToScan = false;
            return;
        }

        // Records the state before the Scanner opens; optics are activated only when scanning was
        // off.
        returnToScan = ImplantEffects.scanning(p);
        if (!returnToScan && ImplantEffects.hasOptics(p)) {
            toggleScan();
            scanForHacks = true;
        }
        Scanner.toggle();
    }

    private static void toggleScan() {
        PacketDistributor.sendToServer(new ImplantPackets.Activate(ImplantAbility.OPTICAL_SCAN.ordinal()));
    }

    private static void click(float pitch) {
        Minecraft.getInstance().getSoundManager()
            .play(SimpleSoundInstance.forUI(AllSoundEvents.CONTROLLER_CLICK.getMainEvent(), pitch, 0.6f));
    }

    // ---------- target capture ----------

    private static void tick(ClientTickEvent.Post event) {
        // Keeps `target`, `sticky` and `hoverTicks` in step once per tick; render code only reads
        // them.
        Minecraft mc = Minecraft.getInstance();

        // The second `toggleScan` pairs with the one in `cycle`, and runs only if the scan effect
        // is still on.
        if (scanForHacks && !Scanner.active()) {
            scanForHacks = false;
            if (mc.player != null && ImplantEffects.scanning(mc.player)) {
                toggleScan();
            }
        }

        // Resetting `hoverTicks` here makes the tooltip fade in from zero the next time scanning
        // starts.
        if (mc.player == null || mc.level == null || !scanning()) {
            target = null;
            hoverTicks = 0;
            return;
        }

        Entity aimed = aim(mc.player);
        if (aimed != null) {
            // A new entity restarts the fade, while the same entity keeps its count.
            if (aimed != target) {
                hoverTicks = 0;
            }
            target = aimed;
            sticky = STICKY;
        } else if (target != null && --sticky <= 0) {
            target = null;
            hoverTicks = 0;
        }
        // Still counts during the sticky period, so the fade does not restart if aim returns
        // within it.
        if (target != null) {
            hoverTicks++;
        }
    }

    private static Entity aim(Player p) {
        Minecraft mc = Minecraft.getInstance();
        Vec3 eye = p.getEyePosition();
        Vec3 look = p.getLookAngle();
        // The ray is 32 blocks long; the box query below is inflated by 2 and acts only as a broad
        // filter.
        Vec3 end = eye.add(look.scale(32));
        Entity best = null;
        double bestScore = Double.MAX_VALUE;
        double currentScore = Double.MAX_VALUE;
        for (Entity e : mc.level.getEntities(
                p,
                new AABB(eye, end).inflate(2),
                e -> e instanceof LivingEntity living
                        && living.isAlive()
                        && !(e instanceof Player other && other.isSpectator())
                        && !e.isInvisibleTo(p)
                        && p.hasLineOfSight(e))) {
            Vec3 center = e.getBoundingBox().getCenter();
            double along = center.subtract(eye).dot(look);
            // Entities whose centre is behind the eye plane are skipped.
            if (along <= 0) {
                continue;
            }
            // The margin grows with distance: 0.45 blocks at 10 blocks along the ray and 0.89 at
            // 32, so far targets stay easy to hit.
            AABB box = e.getBoundingBox().inflate(0.25 + along * 0.02);
            // The `contains(eye)` test covers an eye inside the box, where clipping from the eye
            // would find no entry point.
            if (!box.contains(eye) && box.clip(eye, end).isEmpty()) {
                continue;
            }

            // Perpendicular miss distance over width (at least 0.5), times 4, plus 0.05 per block
            // of depth; e.g. 0.3 off-axis, width 0.6, 10 blocks along gives 2 + 0.5 = 2.5. Lower
            // is better.
            double score = center.subtract(eye.add(look.scale(along))).length()
                / Math.max(0.5, e.getBbWidth()) * 4 + along * 0.05;
            if (e == target) {
                currentScore = score;
            }
            if (score < bestScore) {
                best = e;
                bestScore = score;
            }
        }
        // Hysteresis: the current target is kept unless a rival scores below 60% of it; with the
        // current target at 2.5, a rival at 1.6 loses and one at 1.4 wins. If the current target
        // was not among the candidates, the plain best is returned.
        return currentScore < Double.MAX_VALUE && bestScore > currentScore * 0.6 ? target : best;
    }

    // ---------- screen effects ----------

    private static void vignette(RenderGuiEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        // Skipped when the HUD is hidden or any screen is open.
        if (mc.options.hideGui || mc.screen != null || !eyesOn()) {
            return;
        }
        GuiGraphics g = event.getGuiGraphics();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        // Source factor ZERO and destination factor ONE_MINUS_SRC_COLOR make the result dest × (1
        // − src): a pure darkening whose strength is set by the tint below.
        RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.ZERO,
            GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
        g.setColor(VIGNETTE_STRENGTH, VIGNETTE_STRENGTH, VIGNETTE_STRENGTH, 1);
        g.blit(VIGNETTE, 0, 0, -90, 0, 0, g.guiWidth(), g.guiHeight(), g.guiWidth(), g.guiHeight());
        // The colour, blend and depth state are put back, or every later GUI draw this frame would
        // inherit them.
        g.setColor(1, 1, 1, 1);
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    private static void goggleLayer(RenderGuiLayerEvent.Pre event) {
        // Create's `goggle_info` layer is cancelled only while a scan target exists.
        if (target() != null
            && event.getName().getNamespace().equals("create")
            && event.getName().getPath().equals("goggle_info")) {
            event.setCanceled(true);
        }
    }

    private static void overlay(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Entity t = target();
        if (mc.options.hideGui || mc.screen != null || !(t instanceof LivingEntity living)) {
            return;
        }

        GuiGraphics g = event.getGuiGraphics();
        Font font = mc.font;
        List<Component> tooltip = lines(living);

        int textWidth = 0;
        for (Component line : tooltip) {
            textWidth = Math.max(textWidth, font.width(line));
        }
        // Eight pixels for the first line, then a 2-pixel gap and 10 pixels per extra line; five
        // lines give 8 + 2 + 40 = 50.
        int tooltipHeight = 8 + (tooltip.size() > 1 ? 2 + (tooltip.size() - 1) * 10 : 0);

        int width = g.guiWidth();
        int height = g.guiHeight();
        CClient cfg = AllConfigs.client();
        // The configured offset from screen centre is clamped so the box ends at least 20 pixels
        // from the right and bottom edges.
        int posX = Math.min(width / 2 + cfg.overlayOffsetX.get(), width - textWidth - 20);
        int posY = Math.min(height / 2 + cfg.overlayOffsetY.get(), height - tooltipHeight - 20);
        // Adds the partial tick for smooth motion and reaches full opacity after 24 ticks; 12
        // ticks gives 0.5.
        float fade = Mth.clamp((hoverTicks + event.getPartialTick()
            .getGameTimeDeltaPartialTick(false)) / 24f, 0, 1);

        boolean custom = cfg.overlayCustomColor.get();
        Color background = custom ? new Color(cfg.overlayBackgroundColor.get()) : BoxElement.COLOR_VANILLA_BACKGROUND.scaleAlpha(.75f);
        // The border colours are copied because `scaleAlpha` below is called for its effect on the
        // object itself.
        Color top = custom ? new Color(cfg.overlayBorderColorTop.get()) : BoxElement.COLOR_VANILLA_BORDER.getFirst()
            .copy();
        Color bottom = custom ? new Color(cfg.overlayBorderColorBot.get()) : BoxElement.COLOR_VANILLA_BORDER.getSecond()
            .copy();

        PoseStack pose = g.pose();
        pose.pushPose();
        if (fade < 1) {
            // Slides in from up to 8 pixels, easing with the cube of the remaining fade; at fade
            // 0.5 the shift is 1 pixel. The `+ .5f` makes a zero offset slide from the right.
            pose.translate(Math.pow(1 - fade, 3) * Math.signum(cfg.overlayOffsetX.get() + .5f) * 8, 0, 0);
            background.scaleAlpha(fade);
            top.scaleAlpha(fade);
            bottom.scaleAlpha(fade);
        }

        // The icon sits just above the tooltip's top-left corner at depth 450.
        GuiGameElement.of(icon(living))
            .at(posX + 10, posY - 16, 450)
            .render(g);
        RemovedGuiUtils.drawHoveringText(g, tooltip, posX, posY, width, height, -1, background.getRGB(), top.getRGB(),
            bottom.getRGB(), font);

        pose.popPose();
    }

    // ---------- content ----------

    /**
     * Tooltip lines for the scanned entity, laid out like Create's goggle overlay.
     */
    public static List<Component> lines(LivingEntity e) {
        // Rows run in this order: name, health, effective health, then for players only humanity,
        // sandevistan implant, and the arm implants.
        ArrayList<Component> lines = new ArrayList<>();
        lines.add(indent(0).append(e.getDisplayName().copy().withStyle(ChatFormatting.WHITE)));
        lines.add(row("health", Component.literal(number(e.getHealth()) + " / " + number(e.getMaxHealth()))));
        float ehp = EffectiveHealth.of(e);
        // An infinite effective health shows as ∞ instead of a number.
        lines.add(row("ehp", Component.literal(Float.isInfinite(ehp) ? "∞" : number(ehp))));

        if (e instanceof Player p) {
            double humanity = Humanity.view(p).humanity();
            // The 1e-6 nudge keeps a value like 49.9999999 from flooring to 49.
            lines.add(row("humanity", Component.literal(String.format(Locale.ROOT, "%.0f%%", Math.floor(humanity + 1e-6)))));
            lines.add(row("os", implant(SandevistanImplant.get(p)
                .item())));

            lines.add(indent(0).append(Component.translatable("screen.norlatix.scan.arms")
                    .withStyle(ChatFormatting.GRAY)));
            // The right arm is always listed before the left.
            for (HumanoidArm side : new HumanoidArm[] {HumanoidArm.RIGHT, HumanoidArm.LEFT}) {
                lines.add(indent(1)
                    .append(Component.translatable(
                        side == HumanoidArm.RIGHT ? "screen.norlatix.arm_right" : "screen.norlatix.arm_left")
                        .withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.literal(": ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(implant(ArmImplants.get(p, side)
                        .item())));
            }
        }
        return lines;
    }

    private static MutableComponent row(String key, Component value) {
        // Builds a grey label from the `screen.norlatix.scan.` key prefix, a space, then the value
        // in white.
        return indent(0)
            .append(Component.translatable("screen.norlatix.scan." + key)
                .withStyle(ChatFormatting.GRAY))
            .append(Component.literal(" "))
            .append(value.copy()
                .withStyle(ChatFormatting.WHITE));
    }

    private static Component implant(ItemStack item) {
        // An empty stack shows a dark-grey "none" entry instead of an item name.
        return item.isEmpty()
            ? Component.translatable("screen.norlatix.scan.none").withStyle(ChatFormatting.DARK_GRAY)
            : item.getHoverName().copy().withStyle(ChatFormatting.WHITE);
    }

    /**
     * Leading spaces covering {@code 4 + level} four-pixel steps, using more spaces
     * when the font's space is not four pixels wide.
     */
    private static MutableComponent indent(int level) {
        Font font = Minecraft.getInstance().font;
        int spaces = 4 + level;
        int width = font.width(" ");
        // With a 4-pixel space the count is used as-is; otherwise it is rounded up, e.g. level 0
        // with a 3-pixel space gives ceil(16 / 3) = 6 spaces.
        return Component.literal(" ".repeat(width == 4 ? spaces : Mth.ceil(4f * spaces / width)));
    }

    private static String number(float value) {
        // Values within 0.05 of a whole number print as integers (19.96 → "20"); others keep one
        // decimal (19.9 → "19.9").
        return Math.abs(value - Math.round(value)) < .05 ? Integer.toString(Math.round(value))
            : String.format(Locale.ROOT, "%.1f", value);
    }

    private static ItemStack icon(LivingEntity e) {
        // Players get a head carrying their profile; other mobs get their spawn egg. With neither,
        // the viewer's installed optic is used, or the default Kiroshi stack when none is
        // installed.
        if (e instanceof Player p) {
            ItemStack head = new ItemStack(Items.PLAYER_HEAD);
            head.set(DataComponents.PROFILE, new ResolvableProfile(p.getGameProfile()));
            return head;
        }
        SpawnEggItem egg = SpawnEggItem.byId(e.getType());
        if (egg != null) {
            return new ItemStack(egg);
        }
        LocalPlayer me = Minecraft.getInstance().player;
        Implant optic = me == null ? null : KiroshiOptics.installed(me);
        return (optic == null ? Implant.KIROSHI_OPTICS : optic).stack();
    }
}
