// Stand-in for FML's ModConfig (a registered config of a mod): NeoForge is not available here.
package net.neoforged.fml.config;

public record ModConfig(Type type, IConfigSpec spec, String modId) {
	public enum Type { COMMON, CLIENT, SERVER, STARTUP }

	public Type getType() { return type; }

	public IConfigSpec getSpec() { return spec; }
}
