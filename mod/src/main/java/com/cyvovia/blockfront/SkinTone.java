/*
 * Lists three skin tones, each paired with a lowercase string that getSkin returns.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public enum SkinTone {
   CAUCASIAN("caucasian"),
   BLACK("black"),
   ASIAN("asian");

   private final String skin;

   private SkinTone(@NotNull String skin) {
      this.skin = skin;
   }

   public String getSkin() {
      return this.skin;
   }
}
