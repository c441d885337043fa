/*
 * Gives a player's display name, which may be null, links a player to an owner UUID, and reports a
 * slot index.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public interface PlayerLabels {
   @CheckForNull
   MutableComponent getDisplayName(@Nonnull ServerPlayer player);

   void assignOwner(@Nonnull ServerPlayer player, @Nonnull UUID uuid);

   int getSlotIndex();
}
