// Stand-in for FML's ModConfig (a registered config of a mod): NeoForge is not available here.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type getType, ModConfigSpec getSpec) {
	public enum Type { CLIENT, SERVER }
}
