package com.norlatix.client.cyberware;

import com.norlatix.client.monowire.MonowireClient;
import com.norlatix.client.netrunning.ScanMode;
import com.norlatix.netrunning.Netrunning;
import com.norlatix.netrunning.NetrunningPackets;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/** Client glue for the cyberware menu: key bindings, quick wheel and inventory button. */
public final class CyberwareMenuClient {
    /** Edge detection for the quick-wheel key. */
    private static final CyberwareWheelInput WHEEL_INPUT = new CyberwareWheelInput();

    public static final KeyMapping OPEN = new KeyMapping("key.norlatix.cyberware_menu",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B,
            "key.categories.norlatix");

    /** V (rebindable): a fresh press opens the quick wheel. */
    public static final KeyMapping WHEEL = new KeyMapping("key.norlatix.cyberware",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V,
            "key.categories.norlatix");

    /** X (rebindable): netrunning operating system and scan mode key. */
    public static final KeyMapping SANDEVISTAN = new KeyMapping("key.norlatix.sandevistan",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X,
            "key.categories.norlatix");

    /** Registers the key mappings on the mod bus and the tick and screen hooks on the game bus. */
    public static void register(IEventBus modBus) {
        modBus.addListener((RegisterKeyMappingsEvent event)
                -> event.register(OPEN));
        modBus.addListener((RegisterKeyMappingsEvent event)
                -> event.register(WHEEL));
        modBus.addListener((RegisterKeyMappingsEvent event)
                -> event.register(SANDEVISTAN));
        NeoForge.EVENT_BUS.addListener(CyberwareMenuClient::tick);
        // Inventory button that opens the cyberware menu.
        NeoForge.EVENT_BUS.addListener(CyberwareMenuClient::inventoryButton);
    }

    private static void tick(ClientTickEvent.Post event) {
        var mc = Minecraft.getInstance();
        while (OPEN.consumeClick()) {
            // Only opens in game with no screen open and the window focused. Presses that don't
            // meet this are still consumed.
            if (mc.player != null && mc.screen == null && mc.isWindowActive()) {
                mc.setScreen(new CyberwareScreen(null));
            }
        }
        // The wheel key's click queue is drained; the wheel opens on the rising edge of
        // the physically polled key.
        while (WHEEL.consumeClick()) {}
        // Must run every tick, even when not eligible, so wasDown tracks the real key. Otherwise a
        // key held through a screen closing would reopen the wheel.
        boolean open = WHEEL_INPUT.update(
                mc.player != null && mc.player.isAlive() && !mc.player.isSpectator()
                        && mc.screen == null && mc.isWindowActive(),
                physicallyPressed());
        if (open) {
            mc.setScreen(new CyberwareWheelScreen());
        }
        // X: flag 4 or a missing netrunning implant sends the operating-system packet;
        // otherwise the installed implant cycles the scan mode.
        while (SANDEVISTAN.consumeClick()) {
            if (mc.player != null && mc.screen == null) {
                // Flag 4 takes priority over an installed implant, so the operating-system packet
                // goes out even when scan mode could cycle.
                if ((Netrunning.flags(mc.player) & 4) != 0) {
                    PacketDistributor.sendToServer(
                            new NetrunningPackets.OperatingSystem());
                } else if (Netrunning.installed(mc.player)) {
                    ScanMode.cycle();
                } else {
                    PacketDistributor.sendToServer(
                            new NetrunningPackets.OperatingSystem());
                }
            }
        }
    }

    /** Rising-edge detector for the wheel key: opens once per physical press. */
    static final class CyberwareWheelInput {
        private boolean wasDown;

        /** Returns true only when this frame starts a new eligible physical press. */
        boolean update(boolean eligible, boolean down) {
            // A press that begins while ineligible never opens the wheel, even after eligibility
            // returns. It must be released and pressed again.
            boolean open = eligible && down && !wasDown;
            wasDown = down;
            return open;
        }
    }

    /** Current bind of the monowire toggle key, for tooltips and prompts. */
    public static Component armKey() {
        return MonowireClient.TOGGLE.getTranslatedKeyMessage();
    }

    /** Polls the wheel bind straight from GLFW, bypassing {@link #WHEEL}'s click queue. */
    public static boolean physicallyPressed() {
        var mc = Minecraft.getInstance();
        var key = WHEEL.getKey();
        if (key.getValue() < 0) return false; // unbound
        long window = mc.getWindow().getWindow();
        if (key.getType() == InputConstants.Type.MOUSE) {
            return GLFW.glfwGetMouseButton(window, key.getValue())
                    == GLFW.GLFW_PRESS;
        }
        // Scancode binds: poll every key code that maps to that scancode.
        if (key.getType() == InputConstants.Type.SCANCODE) {
            // A scancode has no single key code, so every key code from SPACE to LAST is checked
            // for one mapped to it.
            for (int keyCode = GLFW.GLFW_KEY_SPACE;
                    keyCode <= GLFW.GLFW_KEY_LAST; keyCode++) {
                if (GLFW.glfwGetKeyScancode(keyCode) != key.getValue()) continue;
                if (GLFW.glfwGetKey(window, keyCode)
                        == GLFW.GLFW_PRESS) {
                    return true;
                }
            }
            return false;
        }
        // Remaining binds are key codes, which GLFW can poll directly.
        return InputConstants.isKeyDown(window, key.getValue());
    }

    private static void inventoryButton(
            ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof InventoryScreen
                || screen instanceof CreativeModeInventoryScreen)) {
            return;
        }
        // Both accepted screen types extend AbstractContainerScreen, which provides the gui
        // bounds.
        var inventory = (AbstractContainerScreen<?>) screen;
        CyberwareInventoryButtonLayout.Bounds bounds = CyberwareInventoryButtonLayout.fit(
                screen.width,
                screen.height,
                inventory.getGuiLeft(),
                inventory.getGuiTop(),
                inventory.getXSize(),
                inventory.getYSize(),
                screen instanceof CreativeModeInventoryScreen);
        // The current inventory screen is passed as the parent of the new menu.
        event.addListener(Button.builder(
                        Component.translatable("button.norlatix.cyberware"),
                        button -> Minecraft.getInstance()
                                .setScreen(new CyberwareScreen(screen)))
                .bounds(bounds.x(), bounds.y(), bounds.width(), bounds.height())
                .tooltip(Tooltip.create(
                        Component.translatable("button.norlatix.cyberware.tooltip")))
                .build());
    }

    /** Viewport-clamped geometry for the inventory button, centred below the inventory. */
    static final class CyberwareInventoryButtonLayout {
        private static final int WIDTH = 142;
        private static final int GAP = 4;

        /**
         * @param x absolute left edge
         * @param y absolute top edge
         * @param width width in pixels
         * @param height height in pixels
         */
        record Bounds(int x, int y, int width, int height) {
        }

        static Bounds fit(int screenWidth, int screenHeight, int guiLeft, int guiTop,
                int guiWidth, int guiHeight, boolean creative) {
            // Centres the 142-px button under the gui, then keeps it on screen. For example,
            // guiLeft=100 and guiWidth=176 give 100 + 17 = 117.
            int x = Math.max(0, Math.min(guiLeft + (guiWidth - WIDTH) / 2, screenWidth - WIDTH));
            int bottomMargin = creative ? 0 : GAP;
            // Creative adds 32 px to clear the tabs below its gui, and drops the bottom margin so
            // the button fits closer to the edge.
            int preferredY = guiTop + guiHeight + GAP + (creative ? 32 : 0);
            // Pulled up if it would run off the bottom. For example, a preferred 210 on a 220-px
            // screen becomes 220 - 20 - 4 = 196. It never goes above 0.
            int y = Math.max(0, Math.min(preferredY, screenHeight - 20 - bottomMargin));
            return new Bounds(x, y, WIDTH, 20);
        }
    }
}
