// Stand-in for net.minecraft.commands.Commands (Minecraft 1.20.1): the dispatcher with vanilla's "say", then Forge's RegisterCommandsEvent.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/**
	 * Only say is registered before the Forge event here, while Minecraft registers every vanilla
	 * command.
	 */
	public Commands() {
		dispatcher.register(m_82127_("say").requires(s -> s.m_6761_(2)).then(RequiredArgumentBuilder.<CommandSourceStack>argument("message", StringArgumentType.greedyString())
				.executes(ctx -> {
					String name = ctx.getSource().m_81373_() == null ? "Server" : ctx.getSource().m_81373_().name();
					Component line = Component.m_237113_("[" + name + "] " + StringArgumentType.getString(ctx, "message"));
					ctx.getSource().m_81377_().m_6846_().m_11314_().forEach(p -> p.m_213846_(line));
					return 1;
				})));
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
	}

	public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

	public int m_230957_(CommandSourceStack source, String command) {
		try {
			return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
		} catch (CommandSyntaxException e) {
			// Only the message is reported, while Minecraft also shows the command text up to the
			// error.
			source.m_81352_(Component.m_237113_(e.getMessage()));
			return 0;
		}
	}
}
