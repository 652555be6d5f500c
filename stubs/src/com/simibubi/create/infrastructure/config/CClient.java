// Stand-in for Create's CClient: the goggle overlay settings of Create's client config, at their defaults.
package com.simibubi.create.infrastructure.config;

public class CClient {
	public final Value<Integer> overlayOffsetX = new Value<>(20);
	public final Value<Integer> overlayOffsetY = new Value<>(0);
	public final Value<Boolean> overlayCustomColor = new Value<>(false);
	public final Value<Integer> overlayBackgroundColor = new Value<>(0xF0100010);
	public final Value<Integer> overlayBorderColorTop = new Value<>(0x505000FF);
	public final Value<Integer> overlayBorderColorBot = new Value<>(0x5028007F);

	public record Value<T>(T get) {
	}
}
