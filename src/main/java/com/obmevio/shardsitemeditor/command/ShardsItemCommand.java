/*
 * Registers the shardsitem command, which sends the sender's main-hand stack back to that same
 * player in an OpenItemEditorPacket so the client can open the editor on it. Only a server player
 * with level 2 permission reaches the executor. An empty hand ends with a failure message and
 * result 0.
 */
package com.obmevio.shardsitemeditor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.obmevio.shardsitemeditor.network.ModNetworking;
import com.obmevio.shardsitemeditor.network.OpenItemEditorPacket;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public final class ShardsItemCommand {

    private ShardsItemCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("shardsitem")
                .requires(source -> source.m_6761_(2) && source.m_81373_() instanceof ServerPlayer)
                .executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    ItemStack stack = player.m_21205_();
                    if (stack.m_41619_()) {
                        context.getSource().m_81352_(Component.m_237113_("Hold an item in your main hand to edit it."));
                        return 0;
                    }
                    // The packet goes to this player alone, and result 1 marks success.
                    ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenItemEditorPacket(stack));
                    return 1;
                }));
    }
}
