// Stand-in for NeoForge's IKeyConflictContext: the context a key mapping is meant for.
package net.neoforged.neoforge.client.settings;

/** The context a key mapping is meant for; screens take key presses first, so it changes nothing here. */
public interface IKeyConflictContext {
}
