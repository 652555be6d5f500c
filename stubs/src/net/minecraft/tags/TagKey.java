// Stand-in for Minecraft's TagKey, with the game's tag files (data/<ns>/tags/<registry>/<path>.json): the game is not available here.
package net.minecraft.tags;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
	private static final Map<TagKey<?>, Set<ResourceLocation>> LOADED = new HashMap<>();

	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

	/** The ids listed in the tag's file; empty when there is none. */
	public static synchronized Set<ResourceLocation> ids(TagKey<?> key) {
		return LOADED.computeIfAbsent(key, k -> {
			Set<ResourceLocation> ids = new HashSet<>();
			try (InputStream stream = TagKey.class.getResourceAsStream("/data/" + k.location.getNamespace() + "/tags/"
					+ k.registry.location().getPath() + "/" + k.location.getPath() + ".json")) {
				// Entries that name other tags ("#...") or are given as objects throw here, unlike
				// the game's tag loader, which resolves them.
				if (stream != null) JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject()
						.getAsJsonArray("values").forEach(value -> ids.add(ResourceLocation.parse(value.getAsString())));
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
			return ids;
		});
	}
}
