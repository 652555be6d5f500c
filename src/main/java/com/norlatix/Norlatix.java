package com.norlatix;

import com.mojang.logging.LogUtils;
import com.norlatix.body.CyberLimbs;
import com.norlatix.body.DetachedLimb;
import com.norlatix.body.LimbAttachments;
import com.norlatix.config.ConfigSync;
import com.norlatix.config.NorlatixConfig;
import com.norlatix.cyberware.CyberwareItems;
import com.norlatix.cyberware.ImplantPackets;
import com.norlatix.cyberware.PlayerData;
import com.norlatix.humanity.Humanity;
import com.norlatix.humanity.HumanityPackets;
import com.norlatix.humanity.HumanitySounds;
import com.norlatix.netrunning.NetrunningPackets;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

/**
 * The mod's entry point. The loader constructs it with the mod bus and container; the
 * {@code @EventBusSubscriber} classes are registered by the loader itself.
 */
@Mod("norlatix")
public final class Norlatix {
	public static final Logger LOGGER = LogUtils.getLogger();

	public Norlatix(IEventBus modBus, ModContainer container) {
		// Every register fills its registry when the loader fires the registration events.
		CyberwareItems.ITEMS.register(modBus);
		PlayerData.TYPES.register(modBus);
		Humanity.TYPES.register(modBus);
		CyberLimbs.TYPES.register(modBus);
		LimbAttachments.TYPES.register(modBus);
		HumanitySounds.SOUNDS.register(modBus);
		DetachedLimb.ENTITY_TYPES.register(modBus);
		NorlatixConfig.register(container);
		modBus.addListener(Norlatix::registerPayloads);
	}

	private static void registerPayloads(RegisterPayloadHandlersEvent event) {
		ConfigSync.register(event);
		ImplantPackets.register(event);
		HumanityPackets.register(event);
		NetrunningPackets.register(event);
	}
}
