package com.norlatix.client.cyberware;

import com.norlatix.cyberware.ImplantColors;

import java.util.List;
import java.util.Map;

/**
 * Colourable parts of each customizable implant and their base colours. A part's index in
 * {@link #parts} is the tint index of the item model quads it colours. Colours are RGB only.
 */
final class ImplantTint {
	/** Base colours per implant in part order, taken from the customize page's preset palette. */
	private static final Map<String, int[]> DEFAULTS = Map.of(
			"sandevistan", new int[]{0x343638, 0xb4b6b0, 0x4278b4},
			"mantis_blades", new int[]{0xb4b6b0, 0x343638, 0xa83034},
			"gorilla_arms", new int[]{0x343638, 0xc4805a, 0xe2b056},
			"monowire", new int[]{0x343638, 0xe8e2d4, 0x4278b4},
			"projectile_launch_system", new int[]{0x343638, 0xb4b6b0, 0xa83034},
			"extendo_grip", new int[]{0xe2b056, 0x343638, 0xc4805a},
			"cyber_limbs", new int[]{0xb4b6b0, 0x343638, 0x5a8a4a});

	/** Every listed implant has the same parts, ImplantColors.PARTS. */
	static List<String> parts(String implantId) {
		return ImplantColors.PARTS;
	}

	static int defaultColor(String implantId, String part) {
		return DEFAULTS.get(implantId)[ImplantColors.PARTS.indexOf(part)];
	}
}
