// Stand-in for Minecraft's Input: the movement keys (W A S D, space, left shift) of the local player, read each client tick.
package net.minecraft.client.player;

import static com.mojang.blaze3d.platform.InputConstants.DOWN;

public class Input {
	public float leftImpulse;
	public float forwardImpulse;
	public boolean up, down, left, right, jumping, shiftKeyDown;

	public void tick() {
		up = DOWN.contains((int) 'W');
		down = DOWN.contains((int) 'S');
		left = DOWN.contains((int) 'A');
		right = DOWN.contains((int) 'D');
		jumping = DOWN.contains((int) ' ');
		shiftKeyDown = DOWN.contains(340);
		forwardImpulse = up == down ? 0.0F : up ? 1.0F : -1.0F;
		leftImpulse = left == right ? 0.0F : left ? 1.0F : -1.0F;
	}
}
