package com.norlatix.cyberware;

import com.norlatix.config.ImplantSettings;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** The armor socket implants grant, as one ARMOR modifier. */
public final class CyberwareArmor {
	public static void update(Player player) {
		apply(player, Attributes.ARMOR, "armor");
	}

	/**
	 * Replaces the modifier norlatix:cyberware_<key> by the sum of one stat over every socketed
	 * item; a sum of 0 leaves no modifier.
	 */
	static void apply(Player player, Holder<Attribute> attribute, String key) {
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("norlatix", "cyberware_" + key);
		AttributeInstance instance = player.getAttribute(attribute);
		if (instance == null)
			return;
		double total = 0;
		for (int category = 0; category < 8; category++)
			for (InstalledImplant implant : InventoryImplants.get(player, category).slots())
				if (implant.installed())
					total += ImplantSettings.stat(CyberwareStats.id(implant.item()), key, 0);
		instance.removeModifier(id);
		if (total != 0)
			instance.addTransientModifier(new AttributeModifier(id, total, AttributeModifier.Operation.ADD_VALUE));
	}
}
