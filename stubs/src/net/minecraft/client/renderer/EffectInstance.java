// Stand-in for Minecraft's EffectInstance: a post-effect program, here only its uniforms.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;

import java.util.HashMap;
import java.util.Map;

public class EffectInstance {
	public final String name;
	public final Map<String, AbstractUniform> uniforms = new HashMap<>();

	public EffectInstance(String name) { this.name = name; }

	public AbstractUniform safeGetUniform(String name) { return uniforms.computeIfAbsent(name, n -> new AbstractUniform()); }
}
