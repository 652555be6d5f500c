package com.norlatix.mixin.client;

import java.util.List;

import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes a post chain's passes, so the psychosis effect can set uniforms on its first pass. */
@Mixin(PostChain.class)
public interface SandevistanPostChainAccessor {
	@Accessor("passes")
	List<PostPass> chrome$passes();
}
