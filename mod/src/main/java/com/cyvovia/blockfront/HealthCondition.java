/*
 * Matches a player whose m_21223_() value stands in the chosen comparison against a stored
 * integer, and keeps both settings in an FDS tag compound. The FDS read and write calls cast the
 * base to FDSTagCompound and pass it to loadFromTag or saveToTag.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public class HealthCondition implements Condition {
   private int requiredHealth;
   /**
    * The constructor leaves this unset, so setComparison or loadFromTag must supply it before
    * matches runs.
    */
   private ComparisonType comparison;

   public HealthCondition(int requiredHealth) {
      this.requiredHealth = requiredHealth;
   }

   public int getRequiredHealth() {
      return this.requiredHealth;
   }

   public void setRequiredHealth(int requiredHealth) {
      this.requiredHealth = requiredHealth;
   }

   public ComparisonType getComparison() {
      return this.comparison;
   }

   public void setComparison(ComparisonType comparison) {
      this.comparison = comparison;
   }

   @Override
   public boolean matches(@Nonnull Game<?, ?, ?, ?> game, @Nonnull ServerPlayer player) {
      // The player's value is the left operand: with LESS_THAN and requiredHealth 10, a value of 6
      // matches.
      return this.comparison.compare(player.m_21223_(), this.requiredHealth);
   }

   public void loadFromTag(@Nonnull FDSTagCompound tag) {
      this.requiredHealth = tag.getInteger("requiredHealth");
      // Stored as the enum ordinal; a number outside the constants' range throws
      // ArrayIndexOutOfBoundsException.
      this.comparison = ComparisonType.values()[tag.getInteger("comparisonType")];
   }

   public void saveToTag(@Nonnull FDSTagCompound tag) {
      tag.setInteger("requiredHealth", this.requiredHealth);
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
