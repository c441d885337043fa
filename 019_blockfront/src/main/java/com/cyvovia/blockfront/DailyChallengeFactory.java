/*
 * Maps a challenge type string, as stored in a challenge's data, to a challenge class and builds a
 * fresh instance through its no-argument constructor. An unknown type gives null rather than an
 * exception.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.Nullable;

public class DailyChallengeFactory {
   @Nullable
   public static Class<?> getChallengeClass(String eventType) {
      // The two known strings are the values that KillCountChallenge and GunKillsChallenge return
      // from challengeType.
      Class challengeClass;
      switch (eventType) {
         case "kill_count":
            challengeClass = KillCountChallenge.class;
            break;
         case "kills":
            challengeClass = GunKillsChallenge.class;
            break;
         default:
            challengeClass = null;
      }

      return challengeClass;
   }

   @Nullable
   public static DailyChallengeEntry createChallenge(@Nonnull String eventType) {
      try {
         Class<?> clazz = getChallengeClass(eventType);
         if (clazz == null) {
            return null;
         } else {
            // A missing constructor, a reflection failure or a class that is not a
            // DailyChallengeEntry throws here, and the catch below logs it and returns null.
            return (DailyChallengeEntry)clazz.getDeclaredConstructor().newInstance();
         }
      } catch (Exception e) {
         ResourceHelper.logError("Failed to fetch a challenge object.", e);
         return null;
      }
   }
}
