/*
 * A daily challenge in the kills category that counts kills of any kind toward a required total.
 * It keeps only a required count and a current count, and it reports completion once the current
 * count reaches the required one. Both counts round-trip through an FDSTagCompound under the keys
 * "required" and "current".
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.dailychallenge.DailyChallengeCategory;
import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;

public class KillCountDailyChallenge extends DailyChallengeBase {

   public static final String TYPE_ID = "kill_count";
   private int requiredKills;
   private int currentKills = 0;

   /**
    * Reflection entry point for DailyChallengeFactory. requiredKills stays 0 here, so the
    * challenge reads as complete until its data is loaded.
    */
   public KillCountDailyChallenge() {
   }

   public KillCountDailyChallenge(int requiredKills) {
      this.requiredKills = requiredKills;
   }

   @Override
   public @Nonnull String challengeType() {
      return TYPE_ID;
   }

   @Override
   public @Nonnull DailyChallengeCategory challengeCategory() {
      return DailyChallengeCategory.KILLS;
   }

   @Override
   public boolean isComplete() {
      // With requiredKills at 5, the challenge is complete at 5 kills and stays complete at 7.
      return this.currentKills >= this.requiredKills;
   }

   @Override
   public Component getDescription() {
      // The required count appears twice in the argument list, first and last, around the current
      // count.
      return Component.translatable("bf.dailychallenge.kills.description", this.requiredKills, this.currentKills, this.requiredKills);
   }

   public void loadFromTag(@Nonnull FDSTagCompound compound) {
      this.requiredKills = compound.getInteger("required");
      this.currentKills = compound.getInteger("current");
   }

   public void saveToTag(@Nonnull FDSTagCompound compound) {
      compound.setInteger("required", this.requiredKills);
      compound.setInteger("current", this.currentKills);
   }

   @Override
   public void writeToFDS(@Nonnull FDSTagCompound base) {
      // The bridge method's cast throws ClassCastException if the base is not an FDSTagCompound.
      this.saveToTag(base);
   }

   @Override
   public void readFromFDS(@Nonnull FDSTagCompound base) {
      this.loadFromTag(base);
   }
}
