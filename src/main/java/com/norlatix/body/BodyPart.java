package com.norlatix.body;

/**
 * Parts of the body. The order is fixed: ordinals travel in packets and saved bitmasks. Names other
 * than BODY match the ragdoll mod's part names, and left parts start with LEFT.
 */
public enum BodyPart {
	BODY, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG
}
