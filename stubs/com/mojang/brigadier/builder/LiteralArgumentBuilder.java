// Stand-in for com.mojang.brigadier.builder.LiteralArgumentBuilder (Brigadier).
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	private final String literal;
	protected LiteralArgumentBuilder(String literal) { this.literal = literal; }
	public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
	@Override
	protected LiteralArgumentBuilder<S> getThis() { return this; }
	@Override
	public int parse(String input) { return input.equals(literal) || input.startsWith(literal + " ") ? literal.length() : -1; }
	@Override
	public String getName() { return literal; }
}
