/*
 * Callback that appends lines of text about a running game to the given info list.
 */
package com.cyvovia.blockfront;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface InfoProvider {
    void addInfo(@NotNull ClientModManager ctx, @NotNull Game<?, ?, ?> game, @NotNull List<String> info);
}
