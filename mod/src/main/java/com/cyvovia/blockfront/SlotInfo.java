/*
 * Contract for how a social list row names and colours a player, given the player's UUID, with
 * separate answers for the plain, hovered and unhovered states.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public interface SlotInfo {

    Component getName(@NotNull final ClientContext clientProvider, @NotNull final UUID uuid);

    Component getHighlightedName(@NotNull final ClientContext clientProvider, @NotNull final UUID uuid, final boolean highlighted);

    int getColor(@NotNull final ClientContext clientProvider, @NotNull final UUID uuid, final boolean highlighted);
}
