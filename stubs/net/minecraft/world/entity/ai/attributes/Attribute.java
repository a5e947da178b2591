// Stand-in for net.minecraft.world.entity.ai.attributes.Attribute (Minecraft 1.20.1).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
	private final String descriptionId;
	private final double defaultValue;

	public Attribute(String path, double defaultValue) {
		this.descriptionId = "attribute.name." + path;
		this.defaultValue = defaultValue;
	}

	public String m_22087_() { return descriptionId; }
	public double m_22082_() { return defaultValue; }
}
