// Stand-in for NeoForge's KeyConflictContext: the usual key contexts.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
	IN_GAME
}
