/*
 * Matches a player whose value for a GlobalStat, read through GameUtil.getPlayerStat, stands in
 * the chosen comparison against a stored integer. The stat key, the target and the comparison
 * ordinal go into an FDS tag compound. The FDS read and write calls cast the base to
 * FDSTagCompound and pass it on.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public class StatCondition implements Condition {
   private GlobalStat stat;
   private int requiredValue;
   /**
    * The constructor leaves this unset, so setComparison or loadFromTag must supply it before
    * matches runs.
    */
   private ComparisonType comparison;

   public StatCondition(@Nonnull GlobalStat stat, int requiredValue) {
      this.stat = stat;
      this.requiredValue = requiredValue;
   }

   public GlobalStat getStat() {
      return this.stat;
   }

   public void setStat(GlobalStat stat) {
      this.stat = stat;
   }

   public int getRequiredValue() {
      return this.requiredValue;
   }

   public void setRequiredValue(int requiredValue) {
      this.requiredValue = requiredValue;
   }

   public ComparisonType getComparison() {
      return this.comparison;
   }

   public void setComparison(ComparisonType comparison) {
      this.comparison = comparison;
   }

   @Override
   public boolean matches(@Nonnull Game<?, ?, ?> game, @Nonnull ServerPlayer player) {
      int playerStat = GameUtil.getPlayerStat(game, player.m_20148_(), this.stat);
      // The stat value is the left operand: GREATER_THAN_OR_EQUAL with requiredValue 5 matches 5
      // and above.
      return this.comparison.compare(playerStat, this.requiredValue);
   }

   public void loadFromTag(@Nonnull FDSTagCompound tag) {
      // The stat is rebuilt from the key that saveToTag wrote with getKey.
      this.stat = new GlobalStat(tag.getString("stat"));
      this.requiredValue = tag.getInteger("requiredValue");
      // An ordinal outside the constants' range throws ArrayIndexOutOfBoundsException.
      this.comparison = ComparisonType.values()[tag.getInteger("comparisonType")];
   }

   public void saveToTag(@Nonnull FDSTagCompound tag) {
      tag.setString("stat", this.stat.getKey());
      tag.setInteger("requiredValue", this.requiredValue);
      tag.setInteger("comparisonType", this.comparison.ordinal());
   }

   @Override
   public void writeToFDS(@Nonnull FDSBase base) {
      this.saveToTag((FDSTagCompound)base);
   }

   @Override
   public void readFromFDS(@Nonnull FDSBase tag) {
      this.loadFromTag((FDSTagCompound)tag);
   }
}
