// Stand-in for Minecraft's Input: the movement keys of the local player, read each client tick.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class Input {
	public float leftImpulse;
	public float forwardImpulse;
	public boolean up;
	public boolean down;
	public boolean left;
	public boolean right;
	public boolean jumping;
	public boolean shiftKeyDown;

	public void tick(Options options) {
		up = options.keyUp.isDown();
		down = options.keyDown.isDown();
		left = options.keyLeft.isDown();
		right = options.keyRight.isDown();
		jumping = options.keyJump.isDown();
		shiftKeyDown = options.keyShift.isDown();
		forwardImpulse = up == down ? 0.0F : up ? 1.0F : -1.0F;
		leftImpulse = left == right ? 0.0F : left ? 1.0F : -1.0F;
	}
}
