package com.norlatix.cyberware;

/**
 * Body sites that hold implants. Indices 0 to 7 are the socket stores of InventoryImplants; the
 * operating system lies outside them and has its own slot.
 */
public enum ImplantCategory {
	CIRCULATORY(0, 3),
	FRONTAL_CORTEX(1, 3),
	SKELETON(2, 3),
	NERVOUS_SYSTEM(3, 3),
	INTEGUMENTARY_SYSTEM(4, 3),
	LEGS(5, 1),
	HANDS(6, 2),
	FACE(7, 1),
	OPERATING_SYSTEM(8, 1);

	public final int index;
	/** at most CyberwareSlots.SIZE */
	public final int sockets;

	ImplantCategory(int index, int sockets) {
		this.index = index;
		this.sockets = sockets;
	}

	/** the category with that index, or null */
	public static ImplantCategory byIndex(int index) {
		for (ImplantCategory category : values())
			if (category.index == index)
				return category;
		return null;
	}
}
