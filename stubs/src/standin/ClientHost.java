// Stand-in for the game's client: runs Minecraft around the mod's client code, as the twin of a player of the stand-in server.
package standin;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.*;

import javax.imageio.ImageIO;

import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Minecraft.getInstance() around the first player to join; tests play through press, mouse*, scroll and screenshot. */
public final class ClientHost implements ClientSeam {
	/**
	 * Only these two HUD layers are posted and drawn, whereas the game posts a layer event for
	 * each layer of its full HUD.
	 */
	private static final List<ResourceLocation> LAYERS = List.of(ResourceLocation.withDefaultNamespace("overlay_message"),
		ResourceLocation.fromNamespaceAndPath("create", "goggle_info"));
	private static Window window;

	public final Minecraft mc;
	public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
	public final Map<PlayerSkin.Model, PlayerRenderer> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
	public final List<CustomPacketPayload> received = new ArrayList<>();
	/** Vertices written by entity renderers in the last frame. */
	public final List<Vector3f> vertices = new ArrayList<>();
	/** The strings the last rendered frame drew. */
	public List<String> drawn = List.of();
	/** In GUI pixels (640×360). */
	public double mouseX;
	public double mouseY;
	private final List<Component> messages = new ArrayList<>();
	private final Map<Player, Integer> seen = new IdentityHashMap<>();
	private final Map<Entity, Entity> twins = new IdentityHashMap<>();
	/** The local player's x, y, z, yaw, pitch and hotbar slot as mirrored; what the client changes goes to the server. */
	private final double[] mirrored = new double[6];
	private UUID self;
	private int heldButton = -1;
	private int ticks;
	private int overlayUntil;

	private ClientHost(Minecraft mc) { this.mc = mc; }

	static ClientHost start(Host host) {
		window = window == null ? new Window() : window;
		InputConstants.DOWN.clear();
		ClientHost client = new ClientHost(new Minecraft(window));
		for (PlayerSkin.Model model : PlayerSkin.Model.values()) client.playerRenderers.put(model, new PlayerRenderer());
		for (ModContainer mod : host.mods.values()) {
			mod.getEventBus().post(new RegisterKeyMappingsEvent(new ArrayList<>()));
			mod.getEventBus().post(new RegisterClientReloadListenersEvent(client.reloadListeners));
			mod.getEventBus().post(new EntityRenderersEvent.RegisterRenderers(new HashMap<>()));
			mod.getEventBus().post(new EntityRenderersEvent.AddLayers(client.playerRenderers));
		}
		for (PreparableReloadListener listener : client.reloadListeners)
			if (listener instanceof ResourceManagerReloadListener simple) simple.onResourceManagerReload(client.mc.getResourceManager());
		return client;
	}

	@Override
	public ServerPlayer serverPlayer() { return self == null || Host.current == null ? null : Host.current.server.getPlayerList().getPlayer(self); }

	@Override
	public void joined(ServerPlayer player) {
		if (self == null) {
			self = player.getUUID();
			mc.level = new ClientLevel(player.level());
			mc.gameMode = new MultiPlayerGameMode();
			mc.connection = new ClientPacketListener();
		}
		mirror();
	}

	@Override
	public void left(ServerPlayer player) {
		if (!player.getUUID().equals(self)) return;
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		mc.setScreen(null);
		mc.player = null;
		mc.level = null;
		mc.gameMode = null;
		mc.connection = null;
		twins.clear();
		self = null;
	}

	@Override
	public void receive(ServerPlayer to, CustomPacketPayload payload) {
		if (mc.player == null || !to.getUUID().equals(self)) return;
		received.add(payload);
		Payloads.handleOnClient(payload, mc.player);
	}

	@Override
	public void attachment(Entity entity, AttachmentType<?> type, RegistryFriendlyByteBuf bytes) {
		Entity twin = mc.level == null ? null : twin(entity);
		if (twin != null) twin.attachments().put(type, type.syncCodec().decode(bytes));
	}

	@Override
	public void tick() {
		ticks++;
		send();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		if (mc.screen != null) mc.screen.tick();
		else if (mc.player != null) handleKeybinds();
		if (mc.player != null) { // the player's own tick: its events, not the movement the server mirrors
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(mc.player));
			mc.player.input.tick();
			NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(mc.player, mc.player.input));
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(mc.player));
		}
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
		send();
	}

	/** Twins of the server level's entities (same id; players the same profile): position, look, health, items. */
	private void mirror() {
		ServerPlayer me = serverPlayer();
		if (me == null || mc.level == null) return;
		List<Entity> present = me.level().getAllEntities();
		for (Entity entity : present) {
			Entity twin = twin(entity);
			if (twin != null) copy(entity, twin);
		}
		twins.entrySet().removeIf(pair -> !present.contains(pair.getKey()) && discard(pair.getValue()));
		LocalPlayer p = mc.player;
		if (p != null) System.arraycopy(new double[] {p.getX(), p.getY(), p.getZ(), p.getYRot(), p.getXRot(), p.getInventory().selected}, 0, mirrored, 0, 6);
	}

	private static boolean discard(Entity twin) {
		twin.discard();
		return true;
	}

	/** Made when first seen, with its synced attachments; null when the type has no factory. */
	private Entity twin(Entity entity) {
		Entity twin = twins.get(entity);
		if (twin != null) return twin;
		if (entity instanceof Player player) twin = player.getUUID().equals(self) ? (mc.player = new LocalPlayer(mc.level, player.getGameProfile()))
			: new RemotePlayer(mc.level, player.getGameProfile());
		else if ((twin = entity.getType().create(mc.level)) == null) return null;
		twin.setId(entity.getId());
		copy(entity, twin);
		twins.put(entity, twin);
		mc.level.addFreshEntity(twin);
		for (AttachmentType<?> type : List.copyOf(entity.attachments().keySet())) Sync.changed(entity, type);
		return twin;
	}

	private static void copy(Entity from, Entity to) {
		to.setPos(from.position());
		to.setYRot(from.getYRot());
		to.setXRot(from.getXRot());
		to.setYHeadRot(from.getYHeadRot());
		to.setDeltaMovement(from.getDeltaMovement());
		to.setShiftKeyDown(from.isShiftKeyDown());
		to.tickCount = from.tickCount;
		if (from instanceof Player a && to instanceof Player b) {
			for (int i = 0; i < a.getInventory().getContainerSize(); i++) b.getInventory().setItem(i, a.getInventory().getItem(i).copy());
			b.getInventory().selected = a.getInventory().selected;
		}
		if (from instanceof LivingEntity a && to instanceof LivingEntity b) {
			for (EquipmentSlot slot : EquipmentSlot.values()) b.setItemSlot(slot, a.getItemBySlot(slot).copy());
			b.setHealth(a.getHealth());
			b.yBodyRot = a.yBodyRot;
		}
	}

	private void send() {
		ServerPlayer me = serverPlayer();
		LocalPlayer p = mc.player;
		if (me == null || p == null) return;
		// Movement reaches the server by setting the server player's position and rotation
		// directly, with no movement packets and none of the server-side movement checks the game
		// applies.
		if (p.getX() != mirrored[0] || p.getY() != mirrored[1] || p.getZ() != mirrored[2]) me.setPos(p.position());
		if (p.getYRot() != mirrored[3] || p.getXRot() != mirrored[4]) {
			me.setYRot(p.getYRot());
			me.setXRot(p.getXRot());
			me.setYHeadRot(p.getYHeadRot());
		}
		if (p.getInventory().selected != mirrored[5]) me.getInventory().selected = p.getInventory().selected;
		mirror();
	}

	private void handleKeybinds() {
		Options options = mc.options;
		while (options.keyInventory.consumeClick())
			mc.setScreen(mc.player.getAbilities().instabuild ? new CreativeModeInventoryScreen(mc.player) : new InventoryScreen(mc.player));
		for (int i = 0; i < 9; i++) while (options.keyHotbarSlots[i].consumeClick()) mc.player.getInventory().selected = i;
		// The swap is done directly on the server player's slots, whereas in the game the client
		// sends a packet and the server performs the swap.
		while (options.keySwapOffhand.consumeClick()) {
			send();
			ServerPlayer me = serverPlayer();
			var off = me.getItemBySlot(EquipmentSlot.OFFHAND);
			me.setItemSlot(EquipmentSlot.OFFHAND, me.getMainHandItem());
			me.setItemSlot(EquipmentSlot.MAINHAND, off);
		}
		while (options.keyAttack.consumeClick()) interact(0);
		while (options.keyUse.consumeClick()) interact(1);
	}

	/** Unless cancelled, the server handles the click (Host.attack / Host.use). */
	private void interact(int button) {
		var event = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(button));
		if (event.isCanceled()) return;
		send();
		ServerPlayer me = serverPlayer();
		if (event.shouldSwingHand()) me.swing(InteractionHand.MAIN_HAND, true);
		if (button == 0) Host.current.attack(me);
		else Host.current.use(me);
	}

	/** A GLFW key code: to the open screen, else clicks and holds the key mappings bound to it. */
	public void press(int key) {
		InputConstants.DOWN.add(key);
		if (mc.screen != null) mc.screen.keyPressed(key, 0, 0);
		else press(InputConstants.Type.KEYSYM.getOrCreate(key));
	}

	private static void press(InputConstants.Key key) {
		KeyMapping.click(key);
		KeyMapping.set(key, true);
	}

	public void release(int key) {
		InputConstants.DOWN.remove(key);
		KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(key), false);
	}

	public void mouseMove(double x, double y) {
		if (mc.screen != null && heldButton >= 0) mc.screen.mouseDragged(x, y, heldButton, x - mouseX, y - mouseY);
		mouseX = x;
		mouseY = y;
	}

	public void mousePress(int button) {
		heldButton = button;
		if (mc.screen != null) mc.screen.mouseClicked(mouseX, mouseY, button);
		else press(InputConstants.Type.MOUSE.getOrCreate(button));
	}

	public void mouseRelease(int button) {
		heldButton = -1;
		if (mc.screen != null) mc.screen.mouseReleased(mouseX, mouseY, button);
		KeyMapping.set(InputConstants.Type.MOUSE.getOrCreate(button), false);
	}

	public void scroll(double delta) {
		if (mc.screen != null) mc.screen.mouseScrolled(mouseX, mouseY, 0.0, delta);
		else if (mc.player != null && !NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled())
			mc.player.getInventory().selected = Math.floorMod(mc.player.getInventory().selected - (int) Math.signum(delta), 9);
	}

	/** Every message shown to the client's player, from the server or the client, in order. */
	public List<Component> messages() {
		for (Player player : new Player[] {serverPlayer(), mc.player}) {
			int from = player == null ? 0 : seen.getOrDefault(player, 0);
			if (player == null || player.messages().size() <= from) continue;
			messages.addAll(player.messages().subList(from, player.messages().size()));
			seen.put(player, player.messages().size());
			overlayUntil = ticks + 60;
		}
		return messages;
	}

	/** 1280×720 (GUI scale 2): entities and hands, then on a plain sky the HUD events and layers, then the open screen. */
	public BufferedImage render() {
		BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
		GuiGraphics g = new GuiGraphics(image, window.getWidth() / window.getGuiScaledWidth());
		DeltaTracker delta = ignoreFrozen -> 0.0F;
		// A flat sky-coloured fill stands in for the world; terrain, blocks and sky are never
		// rendered, unlike the game's level renderer.
		g.fill(0, 0, g.guiWidth(), g.guiHeight(), 0xFF78A7FF);
		if (mc.level != null) {
			renderWorld();
			post(new RenderGuiEvent.Pre(g, delta));
			for (ResourceLocation layer : LAYERS) if (!post(new RenderGuiLayerEvent.Pre(layer)).isCanceled()) layer(g, layer.getPath());
			post(new RenderGuiEvent.Post(g, delta));
		}
		if (mc.screen != null) mc.screen.render(g, (int) mouseX, (int) mouseY, 0.0F);
		drawn = g.drawn;
		return image;
	}

	public Path screenshot(Path png) throws IOException {
		ImageIO.write(render(), "png", png.toFile());
		return png;
	}

	private void renderWorld() {
		vertices.clear();
		VertexConsumer buffer = new VertexConsumer() {
			@Override
			public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
				vertices.add(pose.transformPosition(new Vector3f(x, y, z)));
				return this;
			}
		};
		// Only players other than the local one are drawn, all with the wide model, whereas the
		// game draws every entity with its own renderer and each player with its skin's model;
		// RenderLivingEvent.Pre is still posted for every other living entity.
		for (Entity entity : mc.level.getAllEntities())
			if (entity instanceof LivingEntity living && entity != mc.player && !post(new RenderLivingEvent.Pre(living)).isCanceled()
				&& entity instanceof AbstractClientPlayer player)
				playerRenderers.get(PlayerSkin.Model.WIDE).render(player, player.getYRot(), 0.0F, new PoseStack(), type -> buffer, 0xF000F0);
		for (InteractionHand hand : InteractionHand.values()) post(new RenderHandEvent(hand, new PoseStack(), 0.0F));
	}

	/** The latest message plainly; no goggle info without goggles. */
	private void layer(GuiGraphics g, String name) {
		// The latest message of any kind shows as the overlay until 60 ticks after messages() last
		// found new ones, whereas the game shows only action-bar messages there and puts chat in
		// the chat box; goggle_info draws nothing here.
		if (name.equals("overlay_message") && !messages().isEmpty() && ticks < overlayUntil)
			g.drawString(mc.font, messages.getLast(), g.guiWidth() / 2 - mc.font.width(messages.getLast()) / 2, g.guiHeight() - 68, 0xFFFFFFFF, true);
	}

	private static <E extends Event> E post(E event) { return NeoForge.EVENT_BUS.post(event); }
}
