// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
	private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	protected boolean dead;
	private LivingEntity lastHurtByMob;
	public float yBodyRot, yBodyRotO, yHeadRotO;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		for (Holder<Attribute> attribute : Attributes.ALL) attributes.put(attribute, new AttributeInstance(attribute));
		health = getMaxHealth();
	}

	@Override
	public void tick() {
		super.tick();
		if (invulnerableTime > 0) invulnerableTime--;
		effects.values().removeIf(effect -> !effect.tick());
		// Poison hurts 1 every 25 ticks (halved per level) down to 1 health.
		MobEffectInstance poison = effects.get(MobEffects.POISON);
		// The game hurts poisoned entities with magic damage, not generic.
		if (poison != null && health > 1 && tickCount % Math.max(1, 25 >> poison.getAmplifier()) == 0) hurt(damageSources().generic(), 1.0F);
		if (health > getMaxHealth()) setHealth(getMaxHealth());
	}

	public float getHealth() { return health; }

	public void setHealth(float health) { this.health = Math.clamp(health, 0, getMaxHealth()); }

	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

	/**
	 * Always 0 here; the game tracks absorption hearts that soak damage before health.
	 */
	public float getAbsorptionAmount() { return 0; }

	public int getArmorValue() { return (int) getAttributeValue(Attributes.ARMOR); }

	@Override public boolean isAlive() { return !isRemoved() && health > 0; }

	@Override public boolean isPickable() { return !isRemoved(); }

	// Skipped while invulnerableTime > 10; LivingIncomingDamageEvent may change the amount, then armor and Resistance lower it.
	@Override
	public boolean hurt(DamageSource source, float amount) {
		// During this window the game still lets a bigger hit through and deals only the excess;
		// here such a hit is ignored.
		if (level().isClientSide() || !isAlive() || isInvulnerable() || invulnerableTime > 10) return false;
		LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
		if (incoming.isCanceled() || incoming.getAmount() <= 0) return false;
		// The game skips armor for damage types tagged bypasses_armor; this stub applies it to all
		// damage.
		float dealt = CombatRules.getDamageAfterAbsorb(this, incoming.getAmount(), source, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
		MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
		if (resistance != null) dealt *= Math.max(0, 1 - 0.2F * (resistance.getAmplifier() + 1));
		if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
		invulnerableTime = 20;
		setHealth(health - dealt);
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
		if (health <= 0 && !dead) die(source);
		return true;
	}

	// Players stay in the level, dead, until the host respawns them.
	public void die(DamageSource source) {
		if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
		dead = true;
		// The game keeps a dead mob for a 20-tick death animation and drops its loot before it is
		// removed.
		if (!(this instanceof Player)) remove(RemovalReason.KILLED);
	}

	public LivingEntity getKillCredit() { return lastHurtByMob; }

	public void setLastHurtByMob(LivingEntity mob) { lastHurtByMob = mob; }

	public void setLastHurtMob(Entity entity) {}

	public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

	public double getAttributeValue(Holder<Attribute> attribute) { return attributes.get(attribute).getValue(); }

	public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

	public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

	// The higher level wins, then the longer one.
	public boolean addEffect(MobEffectInstance effect) {
		MobEffectInstance old = effects.get(effect.getEffect());
		if (old != null && (old.getAmplifier() > effect.getAmplifier() || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
		effects.put(effect.getEffect(), effect);
		return true;
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

	public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

	public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

	public boolean isUsingItem() { return false; }

	public void stopUsingItem() {}

	public void swing(InteractionHand hand, boolean sendToSwingingEntity) {}

	public boolean onClimbable() { return false; }

	// Horizontal push away from (x, z), on top of half the old motion.
	public void knockback(double strength, double x, double z) {
		// The game applies knockback resistance and adds an upward lift on the ground; both are
		// left out here.
		if (strength <= 0) return;
		Vec3 push = new Vec3(x, 0, z).normalize().scale(strength), motion = getDeltaMovement();
		setDeltaMovement(motion.x / 2 - push.x, motion.y, motion.z / 2 - push.z);
	}

	public boolean hasLineOfSight(Entity other) {
		return other.level() == level() && level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
	}
}
