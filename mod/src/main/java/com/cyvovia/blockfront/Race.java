/*
 * Bot races; each name is a texture folder, and the ordinal is what raceIndex stores.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

public enum Race {
   CAUCASIAN("caucasian"),
   BLACK("black"),
   ASIAN("asian");

   private final String race;

   private Race(@Nonnull String race) {
      this.race = race;
   }

   public String getRace() {
      return this.race;
   }
}
