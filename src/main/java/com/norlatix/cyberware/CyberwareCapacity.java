package com.norlatix.cyberware;

import com.norlatix.config.NorlatixConfig;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

/** Capacity used by installed cyberware against the player's limit. Limbs are counted elsewhere. */
public final class CyberwareCapacity {
	/** socket items, the operating system and both arms */
	public static int used(Player player) {
		int used = CyberwareStats.get(SandevistanImplant.get(player).item()).capacity();
		for (int category = 0; category < 8; category++)
			for (InstalledImplant implant : InventoryImplants.get(player, category).slots())
				used += CyberwareStats.get(implant.item()).capacity();
		for (HumanoidArm side : HumanoidArm.values())
			used += CyberwareStats.get(ArmImplants.get(player, side).item()).capacity();
		return used;
	}

	/** capacity above the limit, 0 while capacity is disabled */
	public static int overflow(Player player) {
		if (!NorlatixConfig.capacityEnabled())
			return 0;
		int limit = (player.getData(PlayerData.CAPACITY_CUSTOM_LIMIT) ? player.getData(PlayerData.CAPACITY_LIMIT)
				: NorlatixConfig.startingCapacity()) + player.getData(PlayerData.CAPACITY_BONUS);
		return Math.max(0, used(player) - limit);
	}
}
