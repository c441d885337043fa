/*
 * A daily challenge that counts kills with one specific item, holding the item id, the target and
 * the progress. It is complete once progress reaches the target, and it renders a translated
 * description naming the item. The fields are stored in an FDS compound under fixed keys. The
 * no-argument constructor lets DailyChallengeFactory build an empty instance that readFromTag then
 * fills.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.dailychallenge.DailyChallengeCategory;
import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;

public class GunKillsChallenge extends DailyChallengeEntry {
   public static final String KILLS_TYPE_ID = "kills";
   private String itemId;
   private int requiredCount;
   /**
    * Progress starts at zero, and in this class only readFromTag changes it.
    */
   private int currentCount = 0;

   public GunKillsChallenge() {
   }

   public GunKillsChallenge(String itemID, int requiredCount) {
      this.itemId = itemID;
      this.requiredCount = requiredCount;
   }

   public String getItemId() {
      return this.itemId;
   }

   public String challengeType() {
      return "kills";
   }

   public DailyChallengeCategory challengeCategory() {
      return DailyChallengeCategory.KILLS;
   }

   /**
    * Reaching the target completes the challenge, and passing it does too. A target of zero or
    * less counts as complete at once, e.g. required 0 with current 0.
    */
   public boolean isComplete() {
      return this.currentCount >= this.requiredCount;
   }

   /**
    * When the item id resolves, the four format arguments are target, item name, progress and
    * target again, e.g. 10, the gun's translatable name, 3, 10. An unknown id gives a literal
    * error text that contains the id.
    */
   public Component getDescription() {
      return FeatureRegistry.findItem(this.itemId)
         .map(
            item -> Component.m_237110_(
                  "bf.dailychallenge.gun.kills.description",
                  new Object[]{this.requiredCount, Component.m_237115_(item.m_5524_()), this.currentCount, this.requiredCount}
               )
         )
         .orElseGet(() -> Component.m_237113_("Error (" + this.itemId + ")"));
   }

   public void readFromTag(@Nonnull FDSTagCompound compound) {
      this.itemId = compound.getString("itemID");
      this.requiredCount = compound.getInteger("required");
      this.currentCount = compound.getInteger("current");
   }

   public void writeToTag(@Nonnull FDSTagCompound compound) {
      compound.setString("itemID", this.itemId);
      compound.setInteger("required", this.requiredCount);
      compound.setInteger("current", this.currentCount);
   }

   /**
    * Assumes the FDS node is a compound, since any other kind fails the cast.
    */
   public void writeToFDS(@Nonnull FDSBase fds) {
      this.writeToTag((FDSTagCompound)fds);
   }

   public void readFromFDS(@Nonnull FDSBase fds) {
      this.readFromTag((FDSTagCompound)fds);
   }
}
