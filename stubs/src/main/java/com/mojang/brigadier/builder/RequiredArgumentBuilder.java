// Stand-in for Brigadier's RequiredArgumentBuilder: a node that reads a named argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

public class RequiredArgumentBuilder<S, A> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, A>> {
    public final String name;
    public final ArgumentType<A> type;

    public RequiredArgumentBuilder(String name, ArgumentType<A> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    protected RequiredArgumentBuilder<S, A> getThis() {
        return this;
    }
}
