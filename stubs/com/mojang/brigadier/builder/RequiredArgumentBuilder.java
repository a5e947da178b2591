// Stand-in for com.mojang.brigadier.builder.RequiredArgumentBuilder (Brigadier): a greedy string argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
	private final String name;
	private RequiredArgumentBuilder(String name) { this.name = name; }
	public static <S> RequiredArgumentBuilder<S, String> argument(String name, StringArgumentType type) { return new RequiredArgumentBuilder<>(name); }
	@Override
	protected RequiredArgumentBuilder<S, T> getThis() { return this; }
	@Override
	public int parse(String input) { return input.isEmpty() ? -1 : input.length(); }
	@Override
	public String getName() { return name; }
}
