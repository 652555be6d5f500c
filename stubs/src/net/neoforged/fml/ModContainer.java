// Stand-in for FML's ModContainer (one loaded mod: bus, configs): NeoForge is not available here.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	private final IEventBus eventBus;
	private final List<ModConfig> configs = new ArrayList<>();

	public ModContainer(IEventBus eventBus) { this.eventBus = eventBus; }

	public IEventBus getEventBus() { return eventBus; }

	/** Records the config; the loader loads it (SERVER when the server starts, CLIENT on a client). */
	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.add(new ModConfig(type, spec)); }

	public List<ModConfig> getConfigs() { return configs; }
}
