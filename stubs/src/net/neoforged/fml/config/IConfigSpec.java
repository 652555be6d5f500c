// Stand-in for FML's IConfigSpec (a config specification): NeoForge is not available here.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
