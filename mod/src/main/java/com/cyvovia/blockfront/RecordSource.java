/*
 * Supplies a player's PlayerRecord list by UUID, a Scoreboard of stats and a display name.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public interface RecordSource {

    List<PlayerRecord> getRecordsFor(@NotNull UUID playerId);

    Scoreboard getStats();

    MutableComponent getDisplayName();
}
