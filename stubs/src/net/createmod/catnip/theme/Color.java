// Stand-in for catnip's Color: an ARGB colour, mutable unless made immutable.
package net.createmod.catnip.theme;

public class Color {
	private int argb;
	private boolean mutable = true;

	public Color(int argb) { this.argb = argb; }

	public Color setImmutable() {
		mutable = false;
		return this;
	}

	public Color copy() { return new Color(argb); }

	public Color scaleAlpha(float factor) {
		Color target = mutable ? this : copy();
		int alpha = Math.round((argb >>> 24) * Math.clamp(factor, 0.0F, 1.0F));
		target.argb = alpha << 24 | argb & 0xFFFFFF;
		return target;
	}

	public int getRGB() { return argb; }
}
