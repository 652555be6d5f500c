// Stand-in for Minecraft's PostChain (with the mod's SandevistanPostChainAccessor mixin applied): reads the chain JSON, runs no GL.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.norlatix.mixin.client.SandevistanPostChainAccessor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable, SandevistanPostChainAccessor {
	private final List<PostPass> passes = new ArrayList<>();
	public int processed;

	public PostChain(TextureManager textures, ResourceManager resources, RenderTarget target, ResourceLocation location) throws IOException {
		String path = "/assets/" + location.getNamespace() + "/" + location.getPath();
		try (InputStream in = PostChain.class.getResourceAsStream(path)) {
			if (in == null) throw new FileNotFoundException(location.toString());
			// Each pass's program, targets and uniforms are ignored; every pass gets an empty
			// EffectInstance.
			for (JsonElement pass : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("passes"))
				passes.add(new PostPass(new EffectInstance()));
		} catch (RuntimeException e) { throw new IOException("bad post chain " + location, e); }
	}

	@Override
	public List<PostPass> chrome$passes() { return passes; }

	/**
	 * Only counts calls; the game runs every pass here.
	 */
	public void process(float partialTick) { processed++; }

	public void resize(int width, int height) {}

	@Override
	public void close() {}
}
