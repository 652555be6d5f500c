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
	private Codec<T> codec;
	private boolean copyOnDeath;
	private StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

	private AttachmentType(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

	public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(new AttachmentType<>(defaultValue)); }

	public T createDefault() { return defaultValue.get(); }

	/** Null when not saved. */
	public Codec<T> codec() { return codec; }

	public boolean copiesOnDeath() { return copyOnDeath; }

	/** Null when not synced. */
	public StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec() { return syncCodec; }

	/** The registered id (the save key), null before registration. */
	public ResourceLocation id() { return NeoForgeRegistries.ATTACHMENT_TYPES.getKey(this); }

	public record Builder<T>(AttachmentType<T> type) {
		public Builder<T> serialize(Codec<T> codec) {
			type.codec = codec;
			return this;
		}

		public Builder<T> copyOnDeath() {
			type.copyOnDeath = true;
			return this;
		}

		public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
			type.syncCodec = codec;
			return this;
		}

		public AttachmentType<T> build() { return type; }
	}
}
