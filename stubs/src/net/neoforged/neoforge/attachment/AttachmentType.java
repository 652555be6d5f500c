// Stand-in for NeoForge's AttachmentType (per-entity data: default, saving, copy on death, sync): NeoForge is not available here.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class AttachmentType<T> {
	private final Supplier<T> defaultValue;
	private final Codec<T> codec;
	private final boolean copyOnDeath;
	private final StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

	private AttachmentType(Builder<T> builder) {
		defaultValue = builder.defaultValue;
		codec = builder.codec;
		copyOnDeath = builder.copyOnDeath;
		syncCodec = builder.syncCodec;
	}

	public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

	public T createDefault() { return defaultValue.get(); }

	/** Null if the value is not saved. */
	public Codec<T> codec() { return codec; }

	public boolean copiesOnDeath() { return copyOnDeath; }

	/** Null if the value is not synced to clients. */
	public StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec() { return syncCodec; }

	/** The registered id (the save key), null before registration. */
	public ResourceLocation id() { return NeoForgeRegistries.ATTACHMENT_TYPES.getKey(this); }

	@Override public String toString() { return "AttachmentType[" + id() + "]"; }

	public static final class Builder<T> {
		private final Supplier<T> defaultValue;
		private Codec<T> codec;
		private boolean copyOnDeath;
		private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

		private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

		public Builder<T> serialize(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		public Builder<T> copyOnDeath() {
			copyOnDeath = true;
			return this;
		}

		public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
			syncCodec = codec;
			return this;
		}

		public AttachmentType<T> build() { return new AttachmentType<>(this); }
	}
}
