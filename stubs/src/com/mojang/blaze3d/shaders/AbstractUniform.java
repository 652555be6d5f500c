// Stand-in for Minecraft's AbstractUniform: a shader uniform that keeps the last value set.
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
	public float value;

	public void set(float value) { this.value = value; }
}
