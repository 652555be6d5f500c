// Stand-in for Minecraft's Window: a real hidden GLFW window with no GL context, so GLFW polls answer.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;

public final class Window {
	private final long handle;
	private final int width = 1280;
	private final int height = 720;

	public Window() {
		if (!glfwInit()) throw new IllegalStateException("GLFW could not start: no display (run the client under xvfb-run -a)");
		glfwDefaultWindowHints();
		glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
		glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
		handle = glfwCreateWindow(width, height, "norlatix", 0L, 0L);
		if (handle == 0L) throw new IllegalStateException("GLFW could not open a window");
	}

	public long getWindow() { return handle; }

	public int getWidth() { return width; }

	public int getHeight() { return height; }

	/**
	 * This stub fixes the GUI scale at 2 on a fixed 1280×720 window; Minecraft's Window works the
	 * scale out from the GUI scale option and the real framebuffer.
	 */
	public int getGuiScaledWidth() { return width / 2; }

	public int getGuiScaledHeight() { return height / 2; }
}
