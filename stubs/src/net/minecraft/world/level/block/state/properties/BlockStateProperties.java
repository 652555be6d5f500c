// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
	public static final Property<Boolean> POWERED = Property.bool("powered"), TRIGGERED = Property.bool("triggered"), OPEN = Property.bool("open"), LIT = Property.bool("lit");
}
