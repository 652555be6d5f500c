// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.*;
import java.util.function.BiConsumer;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.ItemLike;

// Saved and sent as item id and count; the only components here are client cosmetics, not saved.
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(stack -> {
		JsonObject json = new JsonObject();
		if (stack.isEmpty()) return json;
		json.addProperty("id", stack.id());
		json.addProperty("count", stack.count);
		return json;
	}, json -> {
		JsonObject object = json.getAsJsonObject();
		// The count field is required here; Minecraft's codec defaults it to 1.
		return object.has("id") ? of(object.get("id").getAsString(), object.get("count").getAsInt()) : EMPTY;
	});
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buffer, stack) -> {
		ByteBufCodecs.VAR_INT.encode(buffer, stack.getCount());
		// Sends the item's id as text; Minecraft sends its registry number and a component patch.
		if (!stack.isEmpty()) ByteBufCodecs.STRING_UTF8.encode(buffer, stack.id());
	}, buffer -> {
		int count = ByteBufCodecs.VAR_INT.decode(buffer);
		return count <= 0 ? EMPTY : of(ByteBufCodecs.STRING_UTF8.decode(buffer), count);
	});
	private final Item item;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();
	private int count;

	public ItemStack(ItemLike item) { this(item, 1); }

	public ItemStack(ItemLike item, int count) {
		this.item = item.asItem();
		this.count = count;
	}

	private static ItemStack of(String id, int count) { return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count); }

	private String id() { return BuiltInRegistries.ITEM.getKey(item).toString(); }

	public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
		// A missing count reads as 0 here, giving an empty stack; Minecraft defaults the count to
		// 1.
		return tag.contains("id") ? of(tag.getString("id"), tag.getInt("count")) : EMPTY;
	}

	public Tag save(HolderLookup.Provider registries) {
		// Empty stacks are written too, as air with their count; Minecraft throws for an empty
		// stack.
		CompoundTag tag = new CompoundTag();
		tag.putString("id", id());
		tag.putInt("count", count);
		return tag;
	}

	public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }

	public Item getItem() { return isEmpty() ? Items.AIR : item; }

	public int getCount() { return isEmpty() ? 0 : count; }

	public void setCount(int count) { if (this != EMPTY) this.count = count; }

	public void grow(int amount) { setCount(count + amount); }

	public void shrink(int amount) { grow(-amount); }

	public int getMaxStackSize() { return item.getMaxStackSize(); }

	// No stand-in item wears, and none gives attribute modifiers.
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {}

	public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {}

	public boolean is(Item other) { return getItem() == other; }

	public boolean is(Holder<Item> holder) { return getItem() == holder.value(); }

	public boolean is(TagKey<Item> tag) { return TagKey.ids(tag).contains(BuiltInRegistries.ITEM.getKey(getItem())); }

	/**
	 * Never reads a custom name component; Minecraft shows one when set.
	 */
	public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }

	public ItemStack copy() { return copyWithCount(getCount()); }

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		return copy;
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return isSameItem(a, b) && a.components.equals(b.components); }
}
