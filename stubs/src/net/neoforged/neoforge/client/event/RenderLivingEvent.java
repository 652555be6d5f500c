// Stand-in for NeoForge's RenderLivingEvent: posted by the host before it draws a living entity.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class RenderLivingEvent extends Event {
	private final LivingEntity entity;

	protected RenderLivingEvent(LivingEntity entity) { this.entity = entity; }

	public LivingEntity getEntity() { return entity; }

	public static class Pre extends RenderLivingEvent implements ICancellableEvent {
		public Pre(LivingEntity entity) { super(entity); }
	}
}
