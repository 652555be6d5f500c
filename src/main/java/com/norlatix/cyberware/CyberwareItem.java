package com.norlatix.cyberware;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A piece of cyberware: using it installs it where it belongs. */
public class CyberwareItem extends Item {
	public CyberwareItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		// Only the server installs. The hand's current stack is handed back, because installing
		// shrinks the held stack and may put a replaced item into the emptied slot.
		if (!level.isClientSide() && !Installing.installHeld(player))
			return InteractionResultHolder.fail(player.getItemInHand(hand));
		return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
	}
}
