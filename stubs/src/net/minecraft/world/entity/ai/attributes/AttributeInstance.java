// Stand-in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import static net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.*;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

	public AttributeInstance(Holder<Attribute> attribute) { this.attribute = attribute; }

	/**
	 * This stub always returns the attribute's default here; Minecraft lets each entity set its
	 * own base value.
	 */
	public double getBaseValue() { return attribute.value().defaultValue(); }

	public Collection<AttributeModifier> getModifiers() { return List.copyOf(modifiers.values()); }

	public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }

	public boolean removeModifier(ResourceLocation id) { return modifiers.remove(id) != null; }

	public void addTransientModifier(AttributeModifier modifier) {
		if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
	}

	// Base plus ADD_VALUE; then the base multipliers, then the total ones; clamped.
	public double getValue() {
		double added = getBaseValue(), total;
		for (AttributeModifier m : modifiers.values()) if (m.operation() == ADD_VALUE) added += m.amount();
		total = added;
		for (AttributeModifier m : modifiers.values()) if (m.operation() == ADD_MULTIPLIED_BASE) total += added * m.amount();
		for (AttributeModifier m : modifiers.values()) if (m.operation() == ADD_MULTIPLIED_TOTAL) total *= 1 + m.amount();
		return attribute.value().sanitizeValue(total);
	}
}
