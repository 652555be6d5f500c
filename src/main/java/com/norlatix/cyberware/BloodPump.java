package com.norlatix.cyberware;

import net.minecraft.world.entity.player.Player;

/** The circulatory blood pump's healing. */
public final class BloodPump {
	/** Ends any healing in progress, as when the pump is taken out. */
	public static void stopHealing(Player player) {
		BloodPumpState state = player.getData(PlayerData.BLOOD_PUMP_STATE);
		if (state.healing() != 0)
			player.setData(PlayerData.BLOOD_PUMP_STATE, new BloodPumpState(state.charges(), 0, state.recharge()));
	}
}
