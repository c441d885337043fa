/*
 * Tracks one timed use of a held BombItem2 on the client, in shared static state. start records
 * the item and zeroes progress, and tick adds one to progress per call until it reaches the item's
 * duration. Switching the held item, a restriction or the deployed state ends the use early
 * through reset.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public final class ItemUseTracker {
   private static boolean active = false;
   private static boolean silent = false;
   private static int progress = 0;
   @Nullable
   private static BombItem2 item = null;

   private ItemUseTracker() {
   }

   public static boolean isActive() {
      return active;
   }

   public static boolean isSilent() {
      return silent;
   }

   public static int getProgress() {
      return progress;
   }

   public static int getElapsed() { return getProgress(); }

   public static int getDuration() {
      return item == null ? 0 : item.getDuration();
   }

   public static void start(@NotNull BombItem2 grenadeItem, boolean isSilent) {
      active = true;
      item = grenadeItem;
      silent = isSilent;
      progress = 0;
   }

   /**
    * Leaves silent as it was; only start sets it.
    */
   public static void reset() {
      active = false;
      item = null;
      progress = 0;
   }

   public static float getProgressFraction() {
      if (active && item != null) {
         int duration = item.getDuration();
         // E.g. progress 10 of duration 40 gives 0.25; a zero or negative duration gives 0 instead
         // of dividing.
         return duration <= 0 ? 0.0F : Mth.clamp((float)progress / (float)duration, 0.0F, 1.0F);
      } else {
         return 0.0F;
      }
   }

   public static void tick(@Nullable LocalPlayer player) {
      if (active) {
         if (player != null && item != null && player.getMainHandItem().getItem() == item) {
            ClientModManager modManager = ClientModManager.getInstance();
            // Without a mod manager the restriction and deployed checks are skipped and progress
            // keeps counting.
            if (modManager != null) {
               PlayerClassData classData = modManager.getProvider().getData(player);
               if (InteractionRules.isRestricted(player, classData) || classData.isDeployed()) {
                  reset();
                  return;
               }
            }

            ++progress;
            // With duration 3 the third tick brings progress to 3 and resets it, so progress read
            // afterwards is 0, not 3.
            if (progress >= item.getDuration()) {
               reset();
            }

         } else {
            reset();
         }
      }
   }
}
