/*
 * Turns a saved challenge type string into a new, empty challenge via its class's no-argument
 * constructor, returning null for unknown types or failed construction.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.Nullable;

public class ChallengeFactory {
   @Nullable
   public static Class<?> classForType(@Nonnull String challengeType) {
      Class<?> challengeClass;
      // These strings match the values the two challenge classes return from challengeType, which
      // is how a saved challenge finds its class again.
      switch (challengeType) {
         case "kills":
            challengeClass = GunKillsChallenge.class;
            break;
         case "kill_count":
            challengeClass = KillCountChallenge.class;
            break;
         default:
            challengeClass = null;
      }

      return challengeClass;
   }

   @Nullable
   public static BaseDailyChallenge createChallenge(@Nonnull String challengeType) {
      try {
         Class<?> cl = classForType(challengeType);
         return cl == null ? null : (BaseDailyChallenge)cl.getDeclaredConstructor().newInstance();
      } catch (Exception e) {
         ModUtil.logError("Failed to fetch a challenge object.", e);
         return null;
      }
   }
}
