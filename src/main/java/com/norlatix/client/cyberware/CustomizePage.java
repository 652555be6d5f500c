/*
 * Runs the cyberware color-customization page: a selectable hardware list, a rotatable and
 * zoomable 3D preview, a two-column part grid, and an editor that colors the selected part either
 * by RGB sliders or by preset swatches. The owning screen forwards drawing and input. draw lays
 * out the widgets, and clickControls repeats the same geometry to hit-test them. Color edits first
 * go into the local colors snapshot so the preview updates at once. Presets and resets are sent to
 * the server straight away, while slider edits are sent only when the slider is released.
 */
package com.norlatix.client.cyberware;

import com.norlatix.body.CyberLimbs;
import com.norlatix.cyberware.ArmImplants;
import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.cyberware.ImplantColors;
import com.norlatix.cyberware.ImplantPackets;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.cyberware.SandevistanImplant;
import com.simibubi.create.AllItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** Color customization page: hardware list, 3D preview and per-part color picker. */
final class CustomizePage {
    /**
     * Eight preset RGB values without alpha, shown as a 4-by-2 swatch grid, so preset k sits in
     * column k % 4 and row k / 4.
     */
    private static final int[] PRESETS = {
            0xe2b056, 0xc4805a, 0xb4b6b0, 0x343638, 0xa83034, 0x4278b4, 0x5a8a4a, 0xe8e2d4
    };

    private final CyberwareScreen screen;
    private final PonderUi ui;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Font font = minecraft.font;

    private int selectedImplant;
    private int selectedPart;
    /** Slider channel being dragged (0..2), or -1. */
    private int dragChannel = -1;
    /**
     * The editor opens in slider mode; false switches to the preset swatches.
     */
    private boolean custom = true;
    private boolean rotating;
    /**
     * Starts at the default yaw of implant 0 so it matches the initial selectedImplant.
     */
    private float implantYaw = ImplantPreview.defaultYaw(ImplantColors.IMPLANTS.get(0));
    private float implantPitch;
    /**
     * Start time of the preview animation; renderPreview passes the seconds elapsed since then,
     * minus 0.25.
     */
    private long implantShownAt = System.currentTimeMillis();
    /** Scroll zoom of the 3D preview; smoothed toward the target by {@link #renderPreview}. */
    private float implantZoom = 1f;
    /**
     * Displayed zoom, which moves 30% of the way toward implantZoom on each renderPreview call;
     * from 1.0 toward 1.15 the first frame shows 1.045.
     */
    private float implantZoomShown = 1f;
    /**
     * Last pointer position in the raw x/y coordinates; rotation deltas are measured from it, not
     * from the mx/my layout coordinates.
     */
    private double lastDragX, lastDragY;
    /**
     * Local snapshot of the player's overrides, loaded by init and replaced by setColor on every
     * edit.
     */
    private ImplantColors colors = ImplantColors.EMPTY;

    private static final int HW_X = 14;
    private static final int HW_W = 104;
    private static final int PARTS_X = 250;
    private static final int CHIP_W = 80;
    private static final int CHIP_STEP = 88;

    CustomizePage(CyberwareScreen screen, PonderUi ui) {
        this.screen = screen;
        this.ui = ui;
    }

    /**
     * Reloads the stored colors from player data; with no player the previous snapshot stays.
     */
    void init() {
        if (minecraft.player != null) {
            colors = minecraft.player.getData(PlayerData.IMPLANT_COLORS);
        }
    }

    /**
     * Resets the timestamp so the preview animation replays from its start.
     */
    void restart() {
        implantShownAt = System.currentTimeMillis();
    }

    void renderPreview(GuiGraphics graphics, float rise) {
        implantZoomShown += (implantZoom - implantZoomShown) * 0.3f;
        var id = ImplantColors.IMPLANTS.get(selectedImplant);
        // Clips to the same 126..235 by 33..212 layout rectangle that scroll and clickControls
        // treat as the preview area; sx/sy convert layout units to screen pixels.
        graphics.enableScissor(
                (int) screen.sx(126), (int) screen.sy(33), (int) screen.sx(235), (int) screen.sy(212));
        ImplantPreview.render(graphics, id, colors, screen.sx(180), screen.sy(116) + rise,
                150f * implantZoomShown * screen.scale, implantYaw, implantPitch,
                (System.currentTimeMillis() - implantShownAt) / 1000f - 0.25f);
        graphics.disableScissor();
    }

    boolean click(double x, double y, double mx, double my) {
        // The drag origin is stored before hit-testing so that a rotation started by this press
        // measures from the press point.
        lastDragX = x;
        lastDragY = y;
        return clickControls(mx, my);
    }

    boolean scroll(double mx, double my, double dy) {
        if (!CyberwareScreen.inside(mx, my, 126, 33, 235, 212)) return false;
        // Each wheel step multiplies the zoom by 1.15, so from 1.0 one step up gives 1.15 and one
        // step down about 0.87; the result is kept between 0.6 and 2.6.
        implantZoom = Math.clamp(implantZoom * (float) Math.pow(1.15, dy), 0.6f, 2.6f);
        return true;
    }

    boolean drag(double x, double y, double mx) {
        // A held slider takes priority over rotation.
        if (dragChannel >= 0) {
            dragSlider(mx, false);
            return true;
        }
        if (rotating) {
            implantYaw -= (float) (x - lastDragX);
            // Pitch is clamped to plus or minus 90 degrees so the model cannot flip over; yaw is
            // left unbounded.
            implantPitch = Math.clamp(implantPitch - (float) (y - lastDragY), -90f, 90f);
            lastDragX = x;
            lastDragY = y;
            return true;
        }
        return false;
    }

    boolean release(double mx) {
        if (dragChannel >= 0) {
            // Only the final slider value is sent to the server; earlier drag updates stay local.
            dragSlider(mx, true);
            dragChannel = -1;
            return true;
        }
        // Any release without a held slider ends rotation, and it returns false so the release is
        // not consumed.
        rotating = false;
        return false;
    }

    // --- hardware helpers ---

    static ItemStack implantItem(String id) {
        // Maps an implant id to its display stack; any unrecognised id shows the monowire item.
        return switch (id) {
            case "sandevistan" -> CyberwareItems.SANDEVISTAN.toStack();
            case "mantis_blades" -> CyberwareItems.MANTIS_BLADES.toStack();
            case "gorilla_arms" -> CyberwareItems.GORILLA_ARMS.toStack();
            case "projectile_launch_system" -> CyberwareItems.PROJECTILE_LAUNCH_SYSTEM.toStack();
            case "extendo_grip" -> AllItems.EXTENDO_GRIP.asStack();
            case "cyber_limbs" -> CyberwareItems.CYBER_ARM.toStack();
            default -> CyberwareItems.MONOWIRE.toStack();
        };
    }

    private boolean installedImplant(String id) {
        LocalPlayer player = minecraft.player;
        if (player == null) return false;
        ItemStack stack = implantItem(id);
        // Three checks apply: cyber limbs count as installed when the installed value is nonzero,
        // the sandevistan when its slot holds that item, and everything else when an arm implant
        // matches the icon item.
        if (id.equals("cyber_limbs")) return CyberLimbs.get(player).installed() != 0;
        if (id.equals("sandevistan")) return SandevistanImplant.get(player).item().is(CyberwareItems.SANDEVISTAN);
        return ArmImplants.has(player, s -> ItemStack.isSameItem(s, stack));
    }

    private List<String> parts() {
        return ImplantTint.parts(ImplantColors.IMPLANTS.get(selectedImplant));
    }

    private String part() {
        var parts = parts();
        // A stale selectedPart is clamped to the last part, so index 3 with two parts gives index
        // 1; null means the implant has no colorable parts.
        return parts.isEmpty() ? null : parts.get(Math.min(selectedPart, parts.size() - 1));
    }

    private int currentColor(String implant, String part) {
        Integer stored = colors.get(implant, part);
        // A stored override wins; otherwise the implant's default tint is used.
        return stored != null ? stored : ImplantTint.defaultColor(implant, part);
    }

    // --- drawing ---

    List<Component> draw(GuiGraphics g, double mx, double my) {
        var implant = ImplantColors.IMPLANTS.get(selectedImplant);
        List<Component> tooltip = null;
        // left: hardware list
        screen.title(g, Component.translatable("screen.norlatix.hardware"), 16, 30, false);
        for (int i = 0; i < ImplantColors.IMPLANTS.size(); i++) {
            var id = ImplantColors.IMPLANTS.get(i);
            // Rows are 24 pixels apart starting at 46, and this matches the hit test in
            // clickControls.
            int y = 46 + i * 24;
            boolean on = i == selectedImplant;
            boolean hover = CyberwareScreen.inside(mx, my, HW_X - 2, y - 2, HW_X + HW_W + 2, y + 22);
            ui.box(g, HW_X, y, HW_W, 20, on ? PonderUi.FRAME_HIGHLIGHT
                    : ui.edge("hw:" + i, hover, false, true), PonderUi.BACKGROUND, 0);
            ItemStack stack = implantItem(id);
            g.renderItem(stack, HW_X + 2, y + 2);
            Component name = id.equals("cyber_limbs")
                    ? Component.translatable("screen.norlatix.cyber_limbs") : stack.getHoverName();
            String shown = PonderUi.fit(font, name.getString(), HW_W - 24);
            ui.text(g, font, shown, HW_X + 21, y + 2, !on && !hover ? PonderUi.TEXT : 0xffffffff);
            boolean in = installedImplant(id);
            ui.text(g, font, Component.translatable(in ? "screen.norlatix.installed"
                            : "screen.norlatix.not_installed"),
                    HW_X + 21, y + 11, in ? 0xff8fc27a : PonderUi.FAINT);
            // A tooltip is offered only when the name was truncated to fit; with no such hover the
            // method returns null.
            if (hover && font.width(name) > HW_W - 24) tooltip = List.of(name);
        }
        // live preview frame
        ui.box(g, 126, 33, 109, 179, PonderUi.FRAME, CyberwareScreen.VIEW_BACKGROUND, 0);
        ui.centered(g, font, Component.translatable("screen.norlatix.drag_rotate"),
                180, 200, PonderUi.FAINT);
        // right: part grid (2 columns)
        screen.title(g, Component.translatable("screen.norlatix.parts"), 252, 30, false);
        var parts = parts();
        for (int i = 0; i < parts.size(); i++) {
            // Two columns: part i goes to column i % 2 and row i / 2, so part 3 is at x 338, y 68.
            int x = PARTS_X + i % 2 * CHIP_STEP;
            int y = 46 + i / 2 * 22;
            boolean on = i == selectedPart;
            boolean hover = CyberwareScreen.inside(mx, my, x - 2, y - 2, x + CHIP_W + 2, y + 18);
            ui.box(g, x, y, CHIP_W, 16, on ? PonderUi.FRAME_HIGHLIGHT
                    : ui.edge("part:" + i, hover, false, true), PonderUi.BACKGROUND, 0);
            int color = currentColor(implant, parts.get(i));
            // Stored colors carry no alpha, so full opacity is ORed in before drawing.
            g.fill(x + 3, y + 3, x + 13, y + 13, ui.alpha(0xff000000 | color));
            g.renderOutline(x + 2, y + 2, 12, 12, ui.alpha(0x60ffeedd));
            ui.text(g, font, Component.translatable(
                            "screen.norlatix.part." + implant + "." + parts.get(i)),
                    x + 18, y + 4, !on && !hover ? PonderUi.TEXT : 0xffffffff);
            // Small corner mark on overridden parts.
            if (colors.get(implant, parts.get(i)) != null) {
                g.fill(x + CHIP_W - 4, y + 2, x + CHIP_W - 2, y + 4, ui.alpha(0xffe1be78));
            }
        }
        // editor panel
        int ey = editorY();
        ui.panel(g, PARTS_X, ey, 165, 92);
        // preset/custom mode toggle
        for (int k = 0; k < 2; k++) {
            int[] bounds = modeButton(k);
            // The highlighted mode button is the one that matches custom.
            screen.textButton(g, "mode:" + k,
                    Component.translatable(k == 0 ? "screen.norlatix.preset" : "screen.norlatix.custom"),
                    bounds[0], bounds[1], mx, my, (k == 1) == custom, false);
        }
        String part = part();
        if (part != null) {
            int color = currentColor(implant, part);
            if (custom) {
                // Splits the 0xRRGGBB color into its three 0..255 channels.
                int[] channel = {color >> 16 & 255, color >> 8 & 255, color & 255};
                int[] tint = {0xffdc463c, 0xff5ac85a, 0xff506ee6};
                String[] names = {"R", "G", "B"};
                for (int k = 0; k < 3; k++) {
                    int y = ey + 26 + k * 16;
                    int x0 = 264;
                    ui.text(g, font, names[k], PARTS_X + 3, y - 3, tint[k]);
                    g.fill(x0, y, x0 + 112, y + 2, ui.alpha(0x46ffeedd));
                    // Maps a channel onto the 112-pixel track: a value of 128 puts the knob at 264
                    // + 14336 / 255 = 320.
                    int knob = x0 + channel[k] * 112 / 255;
                    g.fill(x0, y, knob, y + 2, ui.alpha(tint[k]));
                    // A slider stays highlighted while it is being dragged, even after the pointer
                    // leaves its bounds.
                    boolean hover = dragChannel == k
                            || CyberwareScreen.inside(mx, my, x0 - 4, y - 5, x0 + 112 + 4, y + 7);
                    ui.box(g, knob - 1, y - 3, 3, 8, ui.edge("knob:" + k, hover, false, true),
                            PonderUi.FLAT, 0);
                    ui.text(g, font, String.valueOf(channel[k]), x0 + 112 + 8, y - 3, PonderUi.TEXT);
                }
            } else {
                for (int k = 0; k < PRESETS.length; k++) {
                    int x = PARTS_X + 3 + k % 4 * 30;
                    int y = ey + 24 + k / 4 * 22;
                    // A swatch counts as selected only on an exact RGB match with the current
                    // color.
                    boolean on = PRESETS[k] == color;
                    boolean hover = CyberwareScreen.inside(mx, my, x, y, x + 24, y + 16);
                    g.fill(x, y, x + 24, y + 16, ui.alpha(0xff000000 | PRESETS[k]));
                    g.renderOutline(x - 1, y - 1, 26, 18, ui.alpha(
                            on ? 0xffffeedd : hover ? 0xa0ffeedd : 0x46ffeedd));
                }
            }
            // Original reference swatch: the base color this part would have without overrides.
            var defaultColor = ImplantTint.defaultColor(implant, part);
            MutableComponent original = Component.translatable("screen.norlatix.part_original");
            ui.text(g, font, original, PARTS_X + 3, ey + 78, PonderUi.FAINT);
            int sx0 = PARTS_X + 3 + font.width(original) + 4;
            g.fill(sx0, ey + 77, sx0 + 10, ey + 87, ui.alpha(0xff000000 | defaultColor));
        }
        // reset buttons (drawn even when no part is selected)
        for (int k = 0; k < RESETS.length; k++) {
            int[] bounds = resetButton(k);
            screen.textButton(g, "reset:" + k, Component.translatable(RESETS[k]),
                    bounds[0], bounds[1], mx, my, false, false);
        }
        return tooltip;
    }

    private int editorY() {
        // Places the editor below the grid's ceil(n / 2) rows: 3 parts give 2 rows, so 46 + 44 + 6
        // = 96, and 0 parts give 52.
        return 46 + (parts().size() + 1) / 2 * 22 + 6;
    }

    /** Position {x, y} of mode button {@code k}; the second follows the first. */
    private int[] modeButton(int k) {
        int x = PARTS_X;
        if (k == 1) x += CyberwareScreen.textButtonWidth(font,
                Component.translatable("screen.norlatix.preset")) + 6;
        return new int[]{x, editorY() + 3};
    }

    /**
     * The order is significant: resetButton and clickControls treat index 0 as the selected part,
     * 1 as every part of the selected implant, and 2 as every implant.
     */
    private static final String[] RESETS = {
            "screen.norlatix.reset_part", "screen.norlatix.reset_parts", "screen.norlatix.reset_all"};

    /** Position of reset button {@code k}: reset-all under the hardware list, the others flowing right from PARTS_X. */
    private int[] resetButton(int k) {
        if (k == 2) return new int[]{14, 216};
        int x = PARTS_X;
        if (k == 1) x += CyberwareScreen.textButtonWidth(font,
                Component.translatable(RESETS[0])) + 8;
        return new int[]{x, 216};
    }

    /**
     * Replaces the local snapshot first so the preview reflects the change; send controls whether
     * the server gets the new value, and the reset buttons pass -1 through this same path.
     */
    private void setColor(String implant, String part, int rgb, boolean send) {
        var key = ImplantColors.key(implant, part);
        colors = colors.with(key, rgb);
        if (send) PacketDistributor.sendToServer(
                new ImplantPackets.SetColor(key, rgb));
    }

    private boolean clickControls(double mx, double my) {
        // hardware rows
        for (int i = 0; i < ImplantColors.IMPLANTS.size(); i++) {
            int y = 46 + i * 24;
            if (CyberwareScreen.inside(mx, my, HW_X - 2, y - 2, HW_X + HW_W + 2, y + 22)) {
                ui.press("hw:" + i);
                // The animation and zoom restart only when a different implant is picked; clicking
                // the current one still resets the part and orientation.
                if (i != selectedImplant) {
                    implantShownAt = System.currentTimeMillis();
                    implantZoom = 1f;
                }
                selectedImplant = i;
                selectedPart = 0;
                implantYaw = ImplantPreview.defaultYaw(ImplantColors.IMPLANTS.get(i));
                implantPitch = 0f;
                return true;
            }
        }
        if (CyberwareScreen.inside(mx, my, 126, 33, 235, 212)) {
            // Pressing inside the preview starts rotation, which drag applies until release.
            rotating = true;
            return true;
        }
        // part grid
        var parts = parts();
        for (int i = 0; i < parts.size(); i++) {
            int x = PARTS_X + i % 2 * CHIP_STEP;
            int y = 46 + i / 2 * 22;
            if (CyberwareScreen.inside(mx, my, x - 2, y - 2, x + CHIP_W + 2, y + 18)) {
                ui.press("part:" + i);
                selectedPart = i;
                return true;
            }
        }
        // mode toggle
        for (int k = 0; k < 2; k++) {
            var bounds = modeButton(k);
            int width = CyberwareScreen.textButtonWidth(font,
                    Component.translatable(k == 0 ? "screen.norlatix.preset"
                            : "screen.norlatix.custom"));
            if (CyberwareScreen.inside(mx, my, bounds[0] - 2, bounds[1] - 2, bounds[0] + width + 2, bounds[1] + 14)) {
                custom = k == 1;
                return true;
            }
        }
        int ey = editorY();
        String implant = ImplantColors.IMPLANTS.get(selectedImplant);
        String part = part();
        if (part != null && custom) {
            for (int k = 0; k < 3; k++) {
                int y = ey + 26 + k * 16;
                int x0 = 264;
                if (CyberwareScreen.inside(mx, my, x0 - 4, y - 5, x0 + 112 + 4, y + 7)) {
                    // Grabbing a slider jumps the channel to the click position locally; the
                    // server gets the value when release calls dragSlider with send true.
                    dragChannel = k;
                    dragSlider(mx, false);
                    return true;
                }
            }
        }
        if (part != null && !custom) {
            for (int k = 0; k < PRESETS.length; k++) {
                int x = PARTS_X + 3 + k % 4 * 30;
                int y = ey + 24 + k / 4 * 22;
                if (CyberwareScreen.inside(mx, my, x, y, x + 24, y + 16)) {
                    // Preset picks are sent immediately, unlike slider edits.
                    setColor(implant, part, PRESETS[k], true);
                    return true;
                }
            }
        }
        for (int k = 0; k < RESETS.length; k++) {
            var bounds = resetButton(k);
            int width = CyberwareScreen.textButtonWidth(font, Component.translatable(RESETS[k]));
            if (CyberwareScreen.inside(mx, my, bounds[0] - 2, bounds[1] - 2, bounds[0] + width + 2, bounds[1] + 14)) {
                ui.press("reset:" + k);
                if (k == 0) {
                    if (part != null) setColor(implant, part, -1, true);
                } else for (String each : k == 1 ? List.of(implant) : ImplantColors.IMPLANTS) {
                    for (String p : ImplantColors.PARTS) if (colors.get(each, p) != null) setColor(each, p, -1, true);
                }
                return true;
            }
        }
        return false;
    }

    private void dragSlider(double mx, boolean send) {
        String implant = ImplantColors.IMPLANTS.get(selectedImplant);
        String part = part();
        if (part == null || dragChannel < 0) return;
        // Converts the pointer to 0..255 along the track: mx 264 gives 0, 376 gives 255, and 320
        // gives round(127.5) = 128.
        int value = (int) Math.round(Math.clamp((mx - 264) / 112.0, 0, 1) * 255);
        int color = currentColor(implant, part);
        // Channel 0 shifts by 16 (red), 1 by 8 (green) and 2 by 0 (blue).
        int shift = 16 - dragChannel * 8;
        // Clears that byte and inserts the new value; setting green of 0x123456 to 255 gives
        // 0x12ff56.
        color = (color & ~(0xff << shift)) | (value << shift);
        setColor(implant, part, color, send);
    }
}
