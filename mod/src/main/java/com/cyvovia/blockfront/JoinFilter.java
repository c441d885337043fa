/*
 * Single boolean test of whether a server player is allowed.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public interface JoinFilter {

    boolean isAllowed(@NotNull ServerPlayer player);
}
