// Stand-in for net.minecraft.client.gui.narration.NarrationElementOutput (Minecraft 1.20.1): narration is not spoken here.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
