package com.norlatix.cyberware;

import java.util.Locale;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Implants known by constant. The id is the item path, the settings group and the cooldown-timer
 * path at once. Sandevistan, cyberdeck, arm hardware and the six fallback socket items are items
 * only, so Implant.of returns null for them.
 */
public enum Implant {
	THE_ORACLE(ImplantCategory.FACE),
	STALKER(ImplantCategory.FACE),
	SENTRY(ImplantCategory.FACE),
	DOOMSAYER(ImplantCategory.FACE),
	COCKATRICE(ImplantCategory.FACE),
	CLAIRVOYANT(ImplantCategory.FACE),
	KIROSHI_OPTICS(ImplantCategory.FACE),
	EX_DISK(ImplantCategory.FRONTAL_CORTEX),
	RAM_UPGRADE(ImplantCategory.FRONTAL_CORTEX),
	MECHATRONIC_CORE(ImplantCategory.FRONTAL_CORTEX),
	MEMORY_BOOST(ImplantCategory.FRONTAL_CORTEX),
	CAMILLO_RAM_MANAGER(ImplantCategory.FRONTAL_CORTEX),
	RAM_REALLOCATOR(ImplantCategory.FRONTAL_CORTEX),
	SELF_ICE(ImplantCategory.FRONTAL_CORTEX),
	RAM_RECOUP(ImplantCategory.FRONTAL_CORTEX),
	BIOCONDUCTOR(ImplantCategory.FRONTAL_CORTEX),
	COX_2_CYBERSOMATIC_OPTIMIZER(ImplantCategory.FRONTAL_CORTEX),
	FEEN_X(ImplantCategory.CIRCULATORY),
	CHROME_COMPRESSOR(ImplantCategory.OPERATING_SYSTEM),
	ZETATECH_BERSERK(ImplantCategory.OPERATING_SYSTEM);

	public final ImplantCategory category;
	public final String id = name().toLowerCase(Locale.ROOT);

	Implant(ImplantCategory category) {
		this.category = category;
	}

	/** the implant whose item the stack holds, or null (empty stacks included) */
	public static Implant of(ItemStack stack) {
		for (Implant implant : values())
			if (implant.matches(stack))
				return implant;
		return null;
	}

	/** false would refuse socketing; every implant here is available */
	public boolean available() {
		return true;
	}

	/** installed and the body is intact; works on the client for synced players too */
	public boolean active(Player player) {
		boolean installed = category == ImplantCategory.OPERATING_SYSTEM
				? matches(SandevistanImplant.get(player).item())
				: InventoryImplants.get(player, category.index).slots().stream().anyMatch(i -> matches(i.item()));
		return installed && ImplantEffects.functional(player, category);
	}

	public boolean matches(ItemStack stack) {
		return stack.is(CyberwareItems.IMPLANTS.get(this));
	}

	public ItemStack stack() {
		return CyberwareItems.IMPLANTS.get(this).toStack();
	}
}
