/*
 * Sets up the mod by registering the networking setup and subscribing this instance to the Forge
 * event bus, so that its command hook is called. When Forge fires RegisterCommandsEvent, the
 * dispatcher is handed to ShardsItemCommand, and both steps log a line.
 */
package com.obmevio.shardsitemeditor;

import com.obmevio.shardsitemeditor.command.ShardsItemCommand;
import com.obmevio.shardsitemeditor.network.ModNetworking;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(ShardsItemEditor.MOD_ID)
public class ShardsItemEditor {

    public static final String MOD_ID = "shardsitemeditor";

    public static final Logger LOGGER = LogUtils.getLogger();

    public ShardsItemEditor() {
        ModNetworking.register();
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("Shards Item Editor has been initialized.");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ShardsItemCommand.register(event.getDispatcher());
        LOGGER.info("Registered /shardsitem command.");
    }
}
