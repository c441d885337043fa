/*
 * Supplies the ItemEntry list for a player UUID, a GlobalStat configuration and a display name.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.MutableComponent;

public interface PlayerDataProvider {
    List<ItemEntry> getItemsFor(@Nonnull UUID playerUuid);

    GlobalStat getConfig();
    MutableComponent getDisplayName();
}
