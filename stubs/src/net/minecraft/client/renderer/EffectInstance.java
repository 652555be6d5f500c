// Stand-in for Minecraft's EffectInstance: a post-effect program, here only its uniforms.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;

import java.util.HashMap;
import java.util.Map;

public class EffectInstance {
	private final Map<String, AbstractUniform> uniforms = new HashMap<>();

	public AbstractUniform safeGetUniform(String name) { return uniforms.computeIfAbsent(name, n -> new AbstractUniform()); }
}
