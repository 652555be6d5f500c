// Stand-in for Minecraft's TagKey, with the game's tag files (data/<ns>/tags/<registry>/<path>.json): the game is not available here.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
	private static final Map<TagKey<?>, Set<ResourceLocation>> LOADED = new HashMap<>();

	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

	/** The ids in the tag, from every matching file on the classpath, "#ns:tag" entries expanded; empty when absent. */
	public static synchronized Set<ResourceLocation> ids(TagKey<?> key) {
		if (LOADED.containsKey(key)) return LOADED.get(key);
		LOADED.put(key, Set.of());
		Set<ResourceLocation> ids = new LinkedHashSet<>();
		String file = "data/" + key.location.getNamespace() + "/tags/" + key.registry.location().getPath() + "/" + key.location.getPath() + ".json";
		try {
			for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(file))) {
				try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
						String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
						if (id.startsWith("#")) ids.addAll(ids(new TagKey<>(key.registry, ResourceLocation.parse(id.substring(1)))));
						else ids.add(ResourceLocation.parse(id));
					}
				}
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		LOADED.put(key, Set.copyOf(ids));
		return LOADED.get(key);
	}
}
