/*
 * Abstract factory that creates a game asset from a validity flag, match context, name and type
 * name. It also builds a codec for those assets bound to a given match context.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.NotNull;

public abstract class GameAssetFactory<A extends CommandProvider> {
    public abstract A create(boolean valid, @NotNull MatchContext<?,?,?> gameHost, @NotNull String name, @NotNull String typeName);
    public abstract @NotNull Codec<A> codec(@NotNull MatchContext<?,?,?> gameHost);
}
