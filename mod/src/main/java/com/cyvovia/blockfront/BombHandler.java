package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/** A game with a bomb on the map: it hears when one of its players uses the bomb block. */
public interface BombHandler {
    void handleBlockUse(@NotNull MatchContext<?, ?, ?> context, @NotNull ServerPlayer player);
}
