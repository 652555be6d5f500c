// Stand-in for NeoForge's attachment sync: hands a changed synced attachment value to the client seam.
package standin;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class Sync {
	/** Called by Entity.setData for types with a sync codec; server-side entities only, and only while a client runs. */
	public static void changed(Entity entity, AttachmentType<?> type) {
		if (Host.client == null || entity.level().isClientSide() || type.syncCodec() == null) return;
		RegistryFriendlyByteBuf bytes = new RegistryFriendlyByteBuf();
		encode(type, entity.attachments().get(type), bytes);
		Host.client.attachment(entity, type, bytes);
	}

	@SuppressWarnings("unchecked")
	private static <T> void encode(AttachmentType<T> type, Object value, RegistryFriendlyByteBuf bytes) {
		((StreamCodec<RegistryFriendlyByteBuf, T>) type.syncCodec()).encode(bytes, (T) value);
	}
}
