/*
 * Maps a challenge type id to its challenge class and builds a fresh instance by reflection. The
 * new object has default field values until its data is read in.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.Nullable;

public class DailyChallengeFactory {

   @Nullable
   public static Class<?> getChallengeClass(@Nonnull String id) {
      return switch (id) {
         case GunKillsDailyChallenge.TYPE_ID -> GunKillsDailyChallenge.class;
         case KillCountDailyChallenge.TYPE_ID -> KillCountDailyChallenge.class;
         default -> null;
      };
   }

   @Nullable
   public static DailyChallengeBase createChallenge(@Nonnull String id) {
      try {
         Class<?> clazz = getChallengeClass(id);
         // Creation needs a no-argument constructor. An unknown id returns null without logging,
         // while a failing constructor or a class that is not a DailyChallengeBase is logged and
         // also returns null.
         return clazz == null ? null : (DailyChallengeBase) clazz.getDeclaredConstructor().newInstance();
      } catch (Exception e) {
         ModLogger.logErrorWithCause("Failed to fetch a challenge object.", e);
         return null;
      }
   }
}
