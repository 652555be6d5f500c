// Stand-in for Minecraft's ItemStack: the game is not available here.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;

/**
 * A count of one item with its data components. Saved and sent as the item id and count (the
 * components the stand-in has are client cosmetics and are not saved).
 */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	/** EMPTY encodes as an empty object. */
	public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(stack -> {
		JsonObject json = new JsonObject();
		if (stack.isEmpty()) return json;
		json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
		json.addProperty("count", stack.count);
		return json;
	}, json -> {
		JsonObject object = json.getAsJsonObject();
		return object.has("id") ? of(object.get("id").getAsString(), object.has("count") ? object.get("count").getAsInt() : 1) : EMPTY;
	});
	/** A VarInt count, then the item id when the count is above 0. */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buffer, stack) -> {
		ByteBufCodecs.VAR_INT.encode(buffer, stack.isEmpty() ? 0 : stack.count);
		if (!stack.isEmpty()) ByteBufCodecs.STRING_UTF8.encode(buffer, BuiltInRegistries.ITEM.getKey(stack.item).toString());
	}, buffer -> {
		int count = ByteBufCodecs.VAR_INT.decode(buffer);
		return count <= 0 ? EMPTY : of(ByteBufCodecs.STRING_UTF8.decode(buffer), count);
	});

	private final Item item;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();
	private int count;
	private int damage;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item.asItem();
		this.count = count;
	}

	private static ItemStack of(String id, int count) {
		return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
	}

	public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
		return tag.contains("id") ? of(tag.getString("id"), tag.contains("count") ? tag.getInt("count") : 1) : EMPTY;
	}

	public Tag save(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		return tag;
	}

	public boolean isEmpty() {
		return this == EMPTY || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != EMPTY) this.count = count;
	}

	public void grow(int amount) {
		setCount(count + amount);
	}

	public void shrink(int amount) {
		grow(-amount);
	}

	public int getMaxStackSize() {
		return item.getMaxStackSize();
	}

	public int getDamageValue() {
		return damage;
	}

	/** Wears a damageable item; it breaks (the stack shrinks) once the damage reaches its maximum. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		if (isEmpty() || item.getMaxDamage() <= 0 || amount <= 0) return;
		damage += amount;
		if (damage < item.getMaxDamage()) return;
		shrink(1);
		damage = 0;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(Holder<Item> holder) {
		return getItem() == holder.value();
	}

	public boolean is(TagKey<Item> tag) {
		return TagKey.ids(tag).contains(BuiltInRegistries.ITEM.getKey(getItem()));
	}

	public Component getHoverName() {
		return Component.translatable(getItem().getDescriptionId());
	}

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, T value) {
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	/** The attribute modifiers the item gives in a slot: stand-in items give none. */
	public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		copy.damage = damage;
		return copy;
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem();
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return isSameItem(a, b) && a.components.equals(b.components);
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
