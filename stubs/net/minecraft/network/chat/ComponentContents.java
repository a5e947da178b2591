// Stand-in for net.minecraft.network.chat.ComponentContents (Minecraft 1.20.1): what a component holds, its text or its key.
package net.minecraft.network.chat;

/**
 * Empty here; the game's contents carry visit methods.
 */
public interface ComponentContents {
}
