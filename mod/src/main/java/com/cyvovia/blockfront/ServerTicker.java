/*
 * Server-side callback that receives the level and a RandomSource each time tick is called.
 */
package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;

public interface ServerTicker {
    void tick(@NotNull ServerLevel level, @NotNull RandomSource random);
}
