// Stand-in for Minecraft's MultiBufferSource: hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Gives the vertex buffer of a render type. */
@FunctionalInterface
public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);

	/** A source with one buffer for every render type. */
	class BufferSource implements MultiBufferSource {
		private final VertexConsumer buffer;

		public BufferSource(VertexConsumer buffer) {
			this.buffer = buffer;
		}

		@Override
		public VertexConsumer getBuffer(RenderType type) {
			return buffer;
		}
	}
}
