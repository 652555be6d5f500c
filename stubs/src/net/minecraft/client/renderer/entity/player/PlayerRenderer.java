// Stand-in for Minecraft's PlayerRenderer: runs its layers on a player (there is no model geometry here).
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer>
		implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();
	private final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();

	@Override
	public PlayerModel<AbstractClientPlayer> getModel() { return model; }

	public final boolean addLayer(RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) {
		return layers.add(layer);
	}

	@Override
	public void render(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
		float headYaw = player.getYHeadRot() - player.yBodyRot;
		model.head.yRot = (float) Math.toRadians(headYaw);
		model.head.xRot = (float) Math.toRadians(player.getXRot());
		// Layers get zero limb swing and limb amount and an untouched pose, while the game first
		// flips and scales the pose and turns it to the body yaw.
		for (var layer : layers) {
			layer.render(pose, buffers, light, player, 0.0F, 0.0F, partialTick, player.tickCount + partialTick, headYaw, player.getXRot());
		}
	}
}
