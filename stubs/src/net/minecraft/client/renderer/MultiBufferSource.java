// Stand-in for Minecraft's MultiBufferSource: hands out a vertex buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);

	class BufferSource implements MultiBufferSource {
		private final VertexConsumer buffer;

		public BufferSource(VertexConsumer buffer) { this.buffer = buffer; }

		@Override
		public VertexConsumer getBuffer(RenderType type) { return buffer; }
	}
}
