// Stand-in for com.mojang.brigadier.CommandDispatcher (Brigadier): literal and greedy nodes, requires and executes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

	public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
		roots.put(command.getName(), command);
		return command;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		List<? extends ArgumentBuilder<S, ?>> candidates = List.copyOf(roots.values());
		ArgumentBuilder<S, ?> node = null;
		String rest = input;
		while (true) {
			ArgumentBuilder<S, ?> next = null;
			for (ArgumentBuilder<S, ?> child : candidates) {
				int read = child.parse(rest);
				if (read >= 0 && child.getRequirement().test(source)) {
					next = child;
					if (child instanceof RequiredArgumentBuilder) arguments.put(child.getName(), rest.substring(0, read));
					rest = rest.substring(read).stripLeading();
					break;
				}
			}
			if (next == null) { throw new CommandSyntaxException(node == null ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command"); }
			node = next;
			if (rest.isEmpty()) break;
			candidates = node.getChildren();
		}
		if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}
}
