// Stand-in for com.mojang.brigadier.arguments.StringArgumentType (Brigadier): the greedy string only.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
	private StringArgumentType() {
	}

	public static StringArgumentType greedyString() { return new StringArgumentType(); }
	public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }
}
