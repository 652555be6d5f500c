/*
 * Draws the netrunning scanner overlay: a RAM bar across the top, quickhack programs down the left
 * edge, and a panel on the right. That panel describes the aimed-at entity or block, the selected
 * hack and that target's upload queue. render is the per-frame entry: it returns early without a
 * player, with the GUI hidden or without netrunning installed, then advances the shared PonderUi
 * and draws only while the scanner is active and no screen is open. tick, opened and brighten
 * forward to that same PonderUi instance, whose state every panel reads through alpha, edge and
 * the box helpers.
 */
package com.norlatix.client.netrunning;

import com.norlatix.client.cyberware.CyberwareMenuClient;
import com.norlatix.client.cyberware.PonderUi;
import com.norlatix.client.sandevistan.SandevistanClient;
import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.netrunning.DeckState;
import com.norlatix.netrunning.DeviceHacks;
import com.norlatix.netrunning.Netrunning;
import com.norlatix.netrunning.Quickhack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FastColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class ScannerHud {
    private static final int GOLD = 0xFFFBDC7D;
    private static final int WARN = 0xFFE18A76;
    private static final int BRASS = 0xFFE1BE78;
    private static final int CELL = 0xFFCEA05A;
    private static final int CELL_LIGHT = 0xFFF7CB6C;
    private static final int CELL_DARK = 0xFF8E5E32;
    private static final int CELL_EMPTY = 0xFF2A1A10;
    private static final int TRACK = 0xFF0E0000;
    /**
     * Vertical pitch of program rows: a 16 px box plus an 8 px gap.
     */
    private static final int ROW = 24;
    /**
     * Margin from the screen's left and right sides for the program list and the target panel.
     */
    private static final int EDGE = 18;
    /**
     * Single shared instance, so the fade and animation state set by tick, opened and frame
     * applies to every element drawn here.
     */
    private static final PonderUi UI = new PonderUi();

    public static void tick() {
        UI.tick();
    }

    public static void opened() {
        UI.restart();
    }

    public static void brighten() {
        UI.brighten();
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || !Netrunning.installed(mc.player)) return;
        float pt = delta.getGameTimeDeltaPartialTick(false);
        UI.frame(pt);
        RenderSystem.enableBlend();
        // Only draws while no screen is open, so menus opened over the scanner hide it.
        if (Scanner.active() && mc.screen == null) scanner(g, mc, mc.player, pt);
    }

    private static void scanner(GuiGraphics g, Minecraft mc, Player p, float pt) {
        var font = mc.font;
        int w = g.guiWidth(), h = g.guiHeight();
        int cx = w / 2, cy = h / 2;
        Quickhack hack = Scanner.selectedHack();
        // While the deny counter runs, the RAM title turns WARN and the selected program row gets
        // the FAIL edge.
        boolean denied = Scanner.denyTicks() > 0;
        UI.rise(g);
        ram(g, font, p, hack, cx, denied, pt);
        programs(g, font, p, hack, cy, cx, denied);
        target(g, font, p, Scanner.target(), Scanner.device(), hack, w, cx, cy, h, pt);
        MutableComponent hint = Component.translatable("screen.norlatix.scanner.hint",
                mc.options.keyAttack.getTranslatedKeyMessage(),
                CyberwareMenuClient.SANDEVISTAN.getTranslatedKeyMessage());
        // The key hint shows only during the first 100 ticks after opening, about five seconds at
        // 20 ticks per second.
        if (Scanner.openTicks() < 100) UI.centered(g, font, hint, cx, h - 54, PonderUi.DARKER);
        g.pose().popPose();
    }

    private static void ram(GuiGraphics g, Font font, Player p, Quickhack hack, int cx, boolean denied, float pt) {
        DeckState s = Netrunning.state(p);
        // Floored at 1 so the cell-width division below never divides by zero.
        int max = Math.max(1, Netrunning.maximum(p));
        double ram = Netrunning.available(p);
        // Cell width packs the bar into about 180 px, clamped to 2..6: max 10 gives 17, so 6; max
        // 100 gives 0, so 2 and a 299 px bar.
        int cell = Mth.clamp(180 / max - 1, 2, 6);
        // One pixel of spacing after each cell except the last: max 10 with cell 6 gives 69 px.
        int barW = max * (cell + 1) - 1;
        Component title = Component.translatable("screen.norlatix.ram",
                String.format(Locale.ROOT, "%.0f", Math.floor(ram)), max);
        // Overclock ticks show as seconds rounded up: 21 ticks gives (21+19)/20 = 2.
        if (s.overclock() > 0) title = title.copy().append("   ")
                .append(Component.translatable("screen.norlatix.overclock_active", (s.overclock() + 19) / 20));
        int panelW = Math.max(barW, font.width(title));
        int top = 10;
        UI.panel(g, cx - panelW / 2, top, panelW, 19);
        UI.centered(g, font, title, cx, top + 1, denied || s.overclock() > 0 ? WARN : PonderUi.TEXT);
        int bx = cx - barW / 2, y = top + 13;
        g.fill(bx - 1, y - 1, bx + barW + 1, y + 7, UI.alpha(TRACK));
        int full = (int) Math.floor(ram);
        int cost = hack == null ? 0 : Scanner.cost(hack);
        float blink = 0.5F + 0.5F * Mth.sin((Minecraft.getInstance().level.getGameTime() + pt) * 0.45F);
        for (int i = 0; i < max; i++) {
            int x = bx + i * (cell + 1);
            // Because && binds tighter than ||, a cell stays solid when nothing is aimed at or
            // when it lies below full - cost. Otherwise the cells the hack would spend blink: full
            // 7 and cost 3 make cells 4, 5 and 6 blink.
            if (i < full) {
                int color = Scanner.target() == null && Scanner.device() == null || i < full - cost
                        ? CELL : FastColor.ARGB32.lerp(blink, CELL, CELL_DARK);
                cellAt(g, x, y, cell, color);
            } else if (i == full && ram > full) {
                g.fill(x, y, x + cell, y + 6, UI.alpha(CELL_EMPTY));
                int part = (int) Math.round(cell * (ram - full));
                if (part > 0) cellAt(g, x, y, part, CELL_DARK);
            } else {
                g.fill(x, y, x + cell, y + 6, UI.alpha(CELL_EMPTY));
            }
        }
    }

    private static void programs(GuiGraphics g, Font font, Player p, Quickhack selected, int cy, int cx, boolean denied) {
        var programs = Scanner.programs();
        // Keeps the list out of a 90 px zone left of centre, but never narrower than 90.
        int maxW = Math.max(90, cx - 90 - EDGE);
        int nameW = 0, costW = 0;
        for (Quickhack hack : programs) {
            nameW = Math.max(nameW, font.width(hack.title()));
            costW = Math.max(costW, font.width(Component.translatable("screen.norlatix.deck.cost", Scanner.cost(hack))));
        }
        // Natural width is 22 for the icon, the name, 10 spacing, the cost and 4 padding, raised
        // to 110. The cap is applied last, so on narrow screens maxW wins even below 110.
        int rowW = Math.min(maxW, Math.max(110, 22 + nameW + 10 + costW + 4));
        int rows = Math.max(1, programs.size());
        // Centres the block on cy; subtracting 8 drops the last row's gap, so 3 rows span 64 px
        // and start at cy - 32.
        int y0 = cy - (rows * ROW - 8) / 2;
        MutableComponent title = Component.translatable("screen.norlatix.scanner.quickhacks");
        UI.streak(g, 0.0F, 14, y0 - 12, 12, font.width(title) + 30);
        UI.text(g, font, title, 20, y0 - 16, PonderUi.TEXT);
        if (programs.isEmpty()) {
            UI.box(g, EDGE, y0, rowW, 16, PonderUi.DISABLED, PonderUi.BACKGROUND, 0);
            UI.text(g, font, Component.translatable("screen.norlatix.scanner.no_programs"), 22, y0 + 4, PonderUi.FAINT);
            return;
        }
        boolean noTarget = Scanner.target() == null && Scanner.device() == null;
        for (int i = 0; i < programs.size(); i++) {
            Quickhack hack = programs.get(i);
            int y = y0 + i * ROW;
            boolean sel = hack == selected;
            // With nothing aimed at, only RAM decides; with a target, the hack must also apply to
            // it.
            boolean affordable = Scanner.affordable(p, hack) && (noTarget || Scanner.applicable(hack));
            var edge = sel && denied ? PonderUi.FAIL
                    : affordable ? UI.edge("hack:" + hack.id, false, sel, true)
                    : UI.edge("hack:" + hack.id, false, sel, true, PonderUi.DISABLED, PonderUi.DISABLED);
            UI.box(g, EDGE, y, rowW, 16, edge, PonderUi.BACKGROUND, 0);
            g.renderItem(CyberwareItems.QUICKHACKS.get(hack).toStack(), EDGE, y);
            MutableComponent cost = Component.translatable("screen.norlatix.deck.cost", Scanner.cost(hack));
            int color = !affordable ? PonderUi.FAINT : sel ? 0xFFFFFFFF : PonderUi.TEXT;
            // The name is trimmed to the width left after the icon, the cost text and a 10 px gap.
            UI.text(g, font, PonderUi.fit(font, hack.title().getString(), rowW - 22 - font.width(cost) - 10), 39, y + 4, color);
            UI.text(g, font, cost, EDGE + rowW - 4 - font.width(cost), y + 4,
                    !affordable ? PonderUi.FAINT : sel && denied ? WARN : BRASS);
        }
    }

    private static void target(GuiGraphics g, Font font, Player p, Entity target, BlockPos device,
            Quickhack hack, int w, int cx, int cy, int screenH, float pt) {
        // Wrap width follows the room right of centre, clamped to 90..160.
        int wrap = Mth.clamp(cx - 90 - EDGE, 90, 160);
        record Line(FormattedCharSequence text, int color) {}
        var lines = new ArrayList<Line>();
        var status = NetrunningClient.status;
        // The server status describes this device only when its stored packed position equals this
        // one.
        boolean deviceStatus = device != null && status.contains("device")
                && status.getLong("device") == device.asLong();
        // A device takes precedence over an entity when both are set.
        if (device != null) {
            String name = p.level().getBlockState(device).getBlock().getName().getString();
            lines.add(new Line(Component.literal(PonderUi.fit(font, name, wrap)).getVisualOrderText(), 0xFFFFFFFF));
            lines.add(new Line(Component.translatable("screen.norlatix.scanner.device").getVisualOrderText(),
                    PonderUi.DARKER));
            lines.add(new Line(stat("screen.norlatix.scanner.distance",
                    String.format(Locale.ROOT, "%.1f m",
                            Math.sqrt(p.getEyePosition().distanceToSqr(DeviceHacks.center(p.level(), device))))),
                    PonderUi.DARKER));
            if (deviceStatus && status.getBoolean("powered"))
                lines.add(new Line(Component.translatable("screen.norlatix.scanner.powered").getVisualOrderText(), GOLD));
            if (deviceStatus && !status.getBoolean("reachable"))
                lines.add(new Line(Component.translatable("screen.norlatix.link_lost").getVisualOrderText(), WARN));
        } else if (target == null) {
            lines.add(new Line(Component.translatable("screen.norlatix.scanner.no_target").getVisualOrderText(),
                    PonderUi.DARKER));
        } else {
            lines.add(new Line(Component.literal(PonderUi.fit(font, target.getDisplayName().getString(), wrap))
                    .getVisualOrderText(), 0xFFFFFFFF));
            if (target instanceof LivingEntity living)
                lines.add(new Line(stat("screen.norlatix.scanner.health",
                        String.format(Locale.ROOT, "%.1f / %.0f", living.getHealth(), living.getMaxHealth())),
                        PonderUi.DARKER));
            lines.add(new Line(stat("screen.norlatix.scanner.distance",
                    String.format(Locale.ROOT, "%.1f m", p.distanceTo(target))), PonderUi.DARKER));
            if (!Netrunning.targetAllowed(p, target))
                lines.add(new Line(Component.translatable("screen.norlatix.link_lost").getVisualOrderText(), WARN));
        }
        // Index where the hack section starts; a separator is drawn there only if lines precede
        // it.
        int gap = lines.size();
        if (hack != null) {
            lines.add(new Line(hack.title().getVisualOrderText(), GOLD));
            MutableComponent facts = Component.translatable("screen.norlatix.scanner.kind."
                            + hack.kind.name().toLowerCase(Locale.ROOT)).copy()
                    .append("  ").append(Component.translatable("screen.norlatix.scanner.upload",
                            seconds(Netrunning.uploadTicks(p, hack))));
            if (hack.duration() > 0)
                facts.append("  ").append(Component.translatable("screen.norlatix.scanner.duration",
                        seconds(hack.duration())));
            for (var l : font.split(facts, wrap)) lines.add(new Line(l, PonderUi.DARKER));
            // When overclocked, the RAM shortfall is shown as a health cost rounded up: missing
            // 2.3 shows 3.
            double missing = Scanner.cost(hack) - Netrunning.available(p);
            if ((target != null || device != null) && !Scanner.applicable(hack))
                for (var l : font.split(Component.translatable(hack.device()
                        ? "screen.norlatix.scanner.needs_device"
                        : "screen.norlatix.scanner.not_applicable"), wrap)) lines.add(new Line(l, WARN));
            if (missing > 0.0 && Netrunning.state(p).overclock() > 0)
                for (var l : font.split(Component.translatable("screen.norlatix.scanner.health_cost",
                        (int) Math.ceil(missing)), wrap)) lines.add(new Line(l, WARN));
            for (var l : font.split(hack.details(), wrap)) lines.add(new Line(l, PonderUi.TEXT));
        }
        // The queue is read only when the status matches this entity's id or this device; && binds
        // before ||.
        ListTag queue = target != null && status.getInt("target") == target.getId()
                || deviceStatus ? status.getList("queue", Tag.TAG_COMPOUND) : null;
        // At most four queue rows are drawn.
        int queued = queue == null ? 0 : Math.min(4, queue.size());
        int width = 0;
        for (Line l : lines) width = Math.max(width, font.width(l.text));
        width = Math.max(width, Math.min(110, wrap));
        // Ten px per line minus the last line's 2, 6 for the separator, and 6 plus 14 per queue
        // row. Example: 5 lines with separator and 2 queued give 48 + 6 + 34 = 88.
        int height = lines.size() * 10 - 2 + (hack != null && gap > 0 ? 6 : 0) + (queued > 0 ? 6 + queued * 14 : 0);
        int x = w - EDGE - width;
        // Clamped between 40 and the space above the hint; the Math.max makes the top bound win
        // when the panel is taller than the screen allows.
        int y = Mth.clamp(cy - height / 2, 40, Math.max(40, screenH - 64 - height));
        UI.box(g, x, y, width, height, PonderUi.FRAME, PonderUi.FLAT, 2);
        int ty = y;
        for (int i = 0; i < lines.size(); i++) {
            if (i == gap && gap > 0 && hack != null) {
                g.fill(x, ty + 1, x + width, ty + 2, UI.alpha(0x30FFEEDD));
                ty += 6;
            }
            g.drawString(font, lines.get(i).text, x, ty, UI.alpha(lines.get(i).color), false);
            ty += 10;
        }
        if (queued > 0) {
            ty += 4;
            // The strongest slowdown among the player, the target and the device.
            int slowdown = Math.max(SandevistanClient.slowdownPercentAt(p),
                    Math.max(SandevistanClient.slowdownPercentAt(target),
                            SandevistanClient.slowdownPercentAt(p.level(), device)));
            // progress elapsed since the last status update, scaled by the strongest time slowdown
            float since = (NetrunningClient.statusAge() + pt) * (1.0F - slowdown / 100.0F);
            for (int i = 0; i < queued; i++) {
                CompoundTag row = queue.getCompound(i);
                Quickhack h = Quickhack.byId(row.getString("hack"));
                // Rows with an unknown hack id are skipped but still count toward the four-row
                // limit.
                if (h == null) continue;
                int total = Math.max(1, row.getInt("total"));
                // Only the head of the queue is extrapolated; later rows keep their reported
                // remaining ticks, and the value never drops below zero.
                float remaining = Math.max(0.0F, row.getInt("remaining") - (i == 0 ? since : 0.0F));
                g.drawString(font, h.title(), x, ty, UI.alpha(i == 0 ? 0xFFFFFFFF : PonderUi.DARKER), false);
                // Filled share of the bar: total 40 and remaining 10 fill 75% of the width.
                int fill = Math.round(width * (1.0F - remaining / total));
                g.fill(x, ty + 9, x + width, ty + 11, UI.alpha(CELL_EMPTY));
                g.fill(x, ty + 9, x + fill, ty + 11, UI.alpha(i == 0 ? CELL_LIGHT : CELL_DARK));
                ty += 14;
            }
        }
    }

    /**
     * Body plus a lighter top edge and a darker bottom edge, each one pixel tall, for a bevelled
     * look.
     */
    private static void cellAt(GuiGraphics g, int x, int y, int w, int color) {
        g.fill(x, y, x + w, y + 6, UI.alpha(color));
        g.fill(x, y, x + w, y + 1, UI.alpha(FastColor.ARGB32.lerp(0.55F, color, CELL_LIGHT)));
        g.fill(x, y + 5, x + w, y + 6, UI.alpha(FastColor.ARGB32.lerp(0.5F, color, 0xFF5A3418)));
    }

    /**
     * Translated label followed by the value in white.
     */
    private static FormattedCharSequence stat(String key, String value) {
        return Component.translatable(key)
                .append(Component.literal(" " + value).withColor(0xFFFFFF))
                .getVisualOrderText();
    }

    /**
     * Whole seconds print without a decimal: 40 ticks gives "2s", 30 ticks gives "1.5s".
     */
    private static String seconds(int ticks) {
        return String.format(Locale.ROOT, ticks % 20 == 0 ? "%.0fs" : "%.1fs", ticks / 20.0);
    }
}
