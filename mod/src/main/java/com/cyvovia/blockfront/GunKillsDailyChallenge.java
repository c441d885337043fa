/*
 * A daily challenge in the kills category that counts kills with one specific item, identified by
 * an item id string. Progress is kept as a required count and a current count. The challenge is
 * complete once the current count reaches the required one. Its state moves to and from an
 * FDSTagCompound under three fixed keys, with writeToFDS and readFromFDS delegating to saveToTag
 * and loadFromTag.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.dailychallenge.DailyChallengeCategory;
import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.Optional;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GunKillsDailyChallenge extends DailyChallengeBase {

   public static final String TYPE_ID = "kills";
   private String itemId;
   private int requiredKills;
   /**
    * Starts at 0, and nothing in this class raises it, so it changes only through loadFromTag.
    */
   private int currentKills = 0;

   /**
    * Used by DailyChallengeFactory's reflection. itemId stays null and requiredKills stays 0 until
    * loadFromTag fills them, so isComplete reports true before loading.
    */
   public GunKillsDailyChallenge() {
   }

   public GunKillsDailyChallenge(String itemId, int requiredKills) {
      this.itemId = itemId;
      this.requiredKills = requiredKills;
   }

   public String getItemId() {
      return this.itemId;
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
      // Overshooting still counts, so 12 of 10 kills is complete.
      return this.currentKills >= this.requiredKills;
   }

   @Override
   public Component getDescription() {
      // If the id does not parse or ModItems.getItem finds nothing, the text falls back to a
      // literal error naming the raw id. Otherwise the translation gets the required count, the
      // item's name, the current count and the required count again.
      return Optional.ofNullable(ResourceLocation.tryParse(this.itemId)).flatMap(ModItems::getItem).map((item) -> Component.translatable("bf.dailychallenge.gun.kills.description", this.requiredKills, Component.translatable(item.getDescriptionId()), this.currentKills, this.requiredKills)).orElseGet(() -> Component.literal("Error (" + this.itemId + ")"));
   }

   public void loadFromTag(@Nonnull FDSTagCompound compound) {
      this.itemId = compound.getString("itemID");
      this.requiredKills = compound.getInteger("required");
      this.currentKills = compound.getInteger("current");
   }

   public void saveToTag(@Nonnull FDSTagCompound compound) {
      // These keys must match the ones read in loadFromTag so that a saved challenge reloads with
      // the same values.
      compound.setString("itemID", this.itemId);
      compound.setInteger("required", this.requiredKills);
      compound.setInteger("current", this.currentKills);
   }

   @Override
   public void writeToFDS(@Nonnull FDSTagCompound base) {
      this.saveToTag(base);
   }

   @Override
   public void readFromFDS(@Nonnull FDSTagCompound base) {
      this.loadFromTag(base);
   }
}
