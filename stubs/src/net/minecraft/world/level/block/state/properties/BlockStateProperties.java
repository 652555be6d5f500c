// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
	public static final Property<Boolean> POWERED = Property.bool(), TRIGGERED = Property.bool(), OPEN = Property.bool(), LIT = Property.bool();
}
