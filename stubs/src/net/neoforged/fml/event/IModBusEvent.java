// Stand-in for FML's IModBusEvent (marks events posted on a mod's bus): NeoForge is not available here.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
