// Stand-in for the outside com.mojang.brigadier.context.ParsedArgument.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(StringRange range, T result) {
    public StringRange getRange() {
        return range;
    }

    public T getResult() {
        return result;
    }
}
