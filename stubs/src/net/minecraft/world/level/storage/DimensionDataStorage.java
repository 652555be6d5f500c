// Stand-in for Minecraft's DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.util.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

// The saved tags stand in for the data files; the host keeps them across a restart.
public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new HashMap<>();
	private final Map<String, CompoundTag> saved;

	public DimensionDataStorage(Map<String, CompoundTag> saved) { this.saved = saved; }

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		return (T) cache.computeIfAbsent(name, k -> saved.containsKey(name) ? factory.deserializer().apply(saved.get(name), RegistryAccess.BUILT_IN) : factory.constructor().get());
	}

	public void save() {
		cache.forEach((name, data) -> {
			if (!data.isDirty()) return;
			saved.put(name, data.save(new CompoundTag(), RegistryAccess.BUILT_IN));
			data.setDirty(false);
		});
	}
}
