/*
 * Client-side helper that builds an ItemEditorScreen for the given stack and passes it to the
 * Minecraft client singleton.
 */
package com.obmevio.shardsitemeditor.client;

import com.obmevio.shardsitemeditor.client.screen.ItemEditorScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public final class ClientPacketHandler {

    private ClientPacketHandler() {
    }

    public static void openItemEditor(ItemStack stack) {
        Minecraft.m_91087_().m_91152_(new ItemEditorScreen(stack));
    }
}
