// Stand-in for Minecraft's Minecraft: the client's state, filled in and ticked by standin.ClientHost.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
	private static Minecraft instance;

	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public MultiPlayerGameMode gameMode;
	public ClientPacketListener connection;
	public final Options options = new Options();
	public final Font font = new Font();
	private final Window window;
	private final SoundManager soundManager = new SoundManager();
	private final RenderTarget mainRenderTarget = new RenderTarget();
	private final TextureManager textureManager = new TextureManager();
	private final ItemRenderer itemRenderer = new ItemRenderer();
	private final ResourceManager resourceManager = new ResourceManager() {
	};

	public Minecraft(Window window) {
		this.window = window;
		instance = this;
	}

	public static Minecraft getInstance() { return instance; }

	/**
	 * The old screen is not told it was removed, and null only clears the screen.
	 */
	public void setScreen(Screen next) {
		screen = next;
		if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
	}

	/**
	 * Always true, where the game reports window focus.
	 */
	public boolean isWindowActive() { return true; }

	public Window getWindow() { return window; }

	public SoundManager getSoundManager() { return soundManager; }

	public ClientPacketListener getConnection() { return connection; }

	public RenderTarget getMainRenderTarget() { return mainRenderTarget; }

	public TextureManager getTextureManager() { return textureManager; }

	public ItemRenderer getItemRenderer() { return itemRenderer; }

	public ResourceManager getResourceManager() { return resourceManager; }
}
