package com.norlatix.mixin;

import com.norlatix.cyberware.GorillaCombat;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Runs every player attack through GorillaCombat.vanillaAttack, which adds the gorilla-arm strike bonus. */
@Mixin(Player.class)
public abstract class PlayerMixin {
	/** The player whose attack runs inside vanillaAttack, so its inner call goes through unchanged. */
	private static final ThreadLocal<Player> chrome$wrapped = new ThreadLocal<>();

	@Inject(method = "attack", at = @At("HEAD"), cancellable = true)
	private void chrome$attack(Entity target, CallbackInfo ci) {
		Player self = (Player) (Object) this;
		if (chrome$wrapped.get() == self)
			return;
		ci.cancel();
		Player before = chrome$wrapped.get();
		chrome$wrapped.set(self);
		try {
			GorillaCombat.vanillaAttack(self, target, () -> self.attack(target));
		} finally {
			chrome$wrapped.set(before);
		}
	}
}
