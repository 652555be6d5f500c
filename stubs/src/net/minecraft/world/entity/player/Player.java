// Stand-in for Minecraft's Player, with attack as the mod's PlayerMixin leaves it.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import com.norlatix.cyberware.GorillaCombat;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory();
	private final Abilities abilities = new Abilities();
	private final List<Component> messages = new ArrayList<>();

	protected Player(Level level, GameProfile gameProfile) {
		super(EntityType.PLAYER, level);
		this.gameProfile = gameProfile;
		this.uuid = gameProfile.getId();
	}

	@Override
	public void tick() {
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
		super.tick();
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}

	public GameProfile getGameProfile() { return gameProfile; }

	@Override public Component getDisplayName() { return Component.literal(gameProfile.getName()); }

	public Inventory getInventory() { return inventory; }

	public Abilities getAbilities() { return abilities; }

	// The main hand is the selected hotbar slot; offhand 40, armor 36 (feet) to 39 (head).
	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : slot == EquipmentSlot.BODY ? ItemStack.EMPTY : inventory.getItem(slot(slot));
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot != EquipmentSlot.BODY) inventory.setItem(slot == EquipmentSlot.MAINHAND ? inventory.selected : slot(slot), stack);
	}

	private static int slot(EquipmentSlot slot) { return slot == EquipmentSlot.OFFHAND ? 40 : 34 + slot.ordinal(); }

	// Action-bar and chat messages, kept in order for reading.
	public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

	public List<Component> messages() { return messages; }

	/**
	 * Does nothing here; Minecraft adds to the player's food exhaustion.
	 */
	public void causeFoodExhaustion(float amount) {}

	public void crit(Entity target) {}

	public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

	/**
	 * Always true here; Minecraft refuses teammates when their team disallows friendly fire.
	 */
	public boolean canHarmPlayer(Player other) { return true; }

	/**
	 * Invulnerable players take no damage at all here; in Minecraft, damage that bypasses
	 * invulnerability, like the void, still hurts.
	 */
	@Override public boolean hurt(DamageSource source, float amount) { return !abilities.invulnerable && super.hurt(source, amount); }

	public ItemEntity drop(ItemStack stack, boolean randomly) {
		if (stack.isEmpty() || level().isClientSide()) return null;
		ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		item.setDeltaMovement(getLookAngle().scale(0.3));
		level().addFreshEntity(item);
		return item;
	}

	public void attack(Entity target) { GorillaCombat.vanillaAttack(this, target, () -> attackUnmixed(target)); }

	// The game's own attack: ATTACK_DAMAGE, a falling critical (1.5x through CriticalHitEvent), knockback.
	private void attackUnmixed(Entity target) {
		// Skips Minecraft's attack event, cooldown scaling, enchantment bonuses and sweeping.
		if (target == this || !target.isAlive()) return;
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		boolean falling = fallDistance > 0 && !onGround() && !onClimbable() && !isInWater() && !isPassenger() && !isSprinting()
				&& !hasEffect(MobEffects.BLINDNESS) && target instanceof LivingEntity;
		CriticalHitEvent critical = CommonHooks.fireCriticalHit(this, target, falling, falling ? 1.5F : 1.0F);
		if (critical.isCriticalHit()) damage *= critical.getDamageMultiplier();
		double knockback = getAttributeValue(Attributes.ATTACK_KNOCKBACK) + (isSprinting() ? 1 : 0);
		if (!target.hurt(damageSources().playerAttack(this), damage)) return;
		if (knockback > 0 && target instanceof LivingEntity living) {
			living.knockback(knockback * 0.5, Math.sin(Math.toRadians(getYRot())), -Math.cos(Math.toRadians(getYRot())));
			// Minecraft also cuts the attacker's horizontal motion to 0.6 here.
			setSprinting(false);
		}
	}
}
