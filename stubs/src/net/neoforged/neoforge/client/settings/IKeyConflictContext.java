// Stand-in for NeoForge's IKeyConflictContext: the context a key mapping is meant for.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
}
