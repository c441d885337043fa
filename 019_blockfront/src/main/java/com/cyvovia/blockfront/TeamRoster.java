/*
 * Queries a team's size and whether a UUID is a member or banned.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

public interface TeamRoster {
   int getPlayerCount();

   boolean hasPlayer(@Nonnull UUID uuid);

   boolean isBanned(@Nonnull UUID uuid);
}
