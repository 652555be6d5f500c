// Stand-in for NeoForge's RenderGuiLayerEvent: posted by the host before each HUD layer.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderGuiLayerEvent extends Event {
	private final ResourceLocation name;
	private final GuiGraphics graphics;
	private final DeltaTracker partialTick;

	protected RenderGuiLayerEvent(ResourceLocation name, GuiGraphics graphics, DeltaTracker partialTick) {
		this.name = name;
		this.graphics = graphics;
		this.partialTick = partialTick;
	}

	public ResourceLocation getName() { return name; }

	public GuiGraphics getGuiGraphics() { return graphics; }

	public DeltaTracker getPartialTick() { return partialTick; }

	public static class Pre extends RenderGuiLayerEvent implements ICancellableEvent {
		public Pre(ResourceLocation name, GuiGraphics graphics, DeltaTracker partialTick) { super(name, graphics, partialTick); }
	}
}
