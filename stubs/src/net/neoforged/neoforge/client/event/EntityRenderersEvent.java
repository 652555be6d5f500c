// Stand-in for NeoForge's EntityRenderersEvent: posted by the client host on the mod bus at client start.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
	public static class RegisterRenderers extends EntityRenderersEvent {
		private final Map<EntityType<?>, EntityRendererProvider<?>> providers;

		public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) { this.providers = providers; }

		public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
			providers.put(type, provider);
		}
	}

	public static class AddLayers extends EntityRenderersEvent {
		private final Map<PlayerSkin.Model, PlayerRenderer> skins;

		public AddLayers(Map<PlayerSkin.Model, PlayerRenderer> skins) { this.skins = skins; }

		public Set<PlayerSkin.Model> getSkins() { return skins.keySet(); }

		public EntityRenderer<?> getSkin(PlayerSkin.Model model) { return skins.get(model); }
	}
}
