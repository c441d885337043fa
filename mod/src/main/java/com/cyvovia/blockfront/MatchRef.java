/*
 * Pairs a DefusalTeam with a set of player UUIDs; either field may be null and both are publicly
 * reassignable.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

public class MatchRef {
   @Nullable
   public DefusalTeam match;
   @Nullable
   public Set<UUID> players;

   public MatchRef(@Nullable DefusalTeam match, @Nullable Set<UUID> players) {
      this.match = match;
      this.players = players;
   }
}
