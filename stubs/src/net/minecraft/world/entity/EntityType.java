// Stand-in for Minecraft's EntityType: the game is not available here.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.MinecartTNT;
import net.minecraft.world.level.Level;

/** A kind of entity: its factory and size; the registry id comes from BuiltInRegistries.ENTITY_TYPE. */
public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = register("player", new EntityType<>(null, 0.6F, 1.8F, 1.62F));
	public static final EntityType<Creeper> CREEPER = register("creeper", new EntityType<>(Creeper::new, 0.6F, 1.7F, 1.445F));
	public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", new EntityType<>(ArmorStand::new, 0.5F, 1.975F, 1.7775F));
	public static final EntityType<PrimedTnt> TNT = register("tnt", new EntityType<PrimedTnt>(PrimedTnt::new, 0.98F, 0.98F, 0.15F));
	public static final EntityType<MinecartTNT> TNT_MINECART = register("tnt_minecart", new EntityType<>(MinecartTNT::new, 0.98F, 0.7F, 0.595F));
	public static final EntityType<ItemEntity> ITEM = register("item", new EntityType<ItemEntity>(ItemEntity::new, 0.25F, 0.25F, 0.2125F));
	public static final EntityType<EndCrystal> END_CRYSTAL = register("end_crystal", new EntityType<>(EndCrystal::new, 2.0F, 2.0F, 1.7F));
	private final EntityFactory<T> factory;
	private final float width, height, eyeHeight;

	public EntityType(EntityFactory<T> factory, float width, float height, float eyeHeight) {
		this.factory = factory;
		this.width = width;
		this.height = height;
		this.eyeHeight = eyeHeight;
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), type);
	}

	/** A new entity of this type (not yet in the level), or null for types made otherwise (players). */
	public T create(Level level) { return factory == null ? null : factory.create(this, level); }

	public boolean is(TagKey<EntityType<?>> tag) { return TagKey.ids(tag).contains(BuiltInRegistries.ENTITY_TYPE.getKey(this)); }

	public String getDescriptionId() {
		ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
		return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
	}

	public float getWidth() { return width; }

	public float getHeight() { return height; }

	public float getEyeHeight() { return eyeHeight; }

	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private float width = 0.6F, height = 1.8F;

		private Builder(EntityFactory<T> factory) { this.factory = factory; }

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

		public Builder<T> sized(float width, float height) {
			this.width = width;
			this.height = height;
			return this;
		}

		/** The eye sits at 85 percent of the height. */
		public EntityType<T> build(String name) { return new EntityType<>(factory, width, height, height * 0.85F); }
	}
}
