/*
 * A daily challenge that counts kills of any kind, keeping a target and the progress. It is
 * complete once progress reaches the target, and it shows both numbers in a translated
 * description. It is stored under the "required" and "current" keys, the same keys
 * GunKillsChallenge uses apart from the item id. Its type string "kill_count" is the one
 * DailyChallengeFactory maps to this class.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.dailychallenge.DailyChallengeCategory;
import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;

public class KillCountChallenge extends DailyChallengeEntry {
   public static final String KILL_COUNT_TYPE_ID = "kill_count";
   private int requiredCount;
   private int currentCount = 0;

   public KillCountChallenge() {
   }

   public KillCountChallenge(int requiredCount) {
      this.requiredCount = requiredCount;
   }

   public String challengeType() {
      return "kill_count";
   }

   public DailyChallengeCategory challengeCategory() {
      return DailyChallengeCategory.KILLS;
   }

   public boolean isComplete() {
      return this.currentCount >= this.requiredCount;
   }

   public Component getDescription() {
      // The format arguments are target, progress and target, e.g. 10, 4, 10 for required 10 and
      // current 4.
      return Component.m_237110_("bf.dailychallenge.kills.description", new Object[]{this.requiredCount, this.currentCount, this.requiredCount});
   }

   public void readFromTag(@Nonnull FDSTagCompound compound) {
      this.requiredCount = compound.getInteger("required");
      this.currentCount = compound.getInteger("current");
   }

   public void writeToTag(@Nonnull FDSTagCompound compound) {
      compound.setInteger("required", this.requiredCount);
      compound.setInteger("current", this.currentCount);
   }

   /**
    * The FDS node must be a compound or the cast throws.
    */
   public void writeToFDS(@Nonnull FDSBase fds) {
      this.writeToTag((FDSTagCompound)fds);
   }

   public void readFromFDS(@Nonnull FDSBase fds) {
      this.readFromTag((FDSTagCompound)fds);
   }
}
