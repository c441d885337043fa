/*
 * Blocks sprinting while a gun is held, when the config enables it. cancelSprint stops a running
 * sprint and sets a shared flag. isSprintToggled keeps returning true until the sprint key is
 * released; after that it returns true only while aiming with no screen open and no interaction.
 * Without a gun, or with the setting off, the flag is cleared.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.mixin.ToggleKeyMappingAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.ToggleKeyMapping;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

public final class SprintToggleHelper {
   private static boolean sprintToggled = false;

   private SprintToggleHelper() {
   }

   public static void cancelSprint(@NotNull Minecraft minecraft, @NotNull LocalPlayer player) {
      if (ClientConfig.GENERAL.shouldBlockSprint() && player.isSprinting()) {
         player.setSprinting(false);
         sprintToggled = true;
         Options options = minecraft.options;
         // With toggle-sprint on, the key mapping's own state is reset through the mixin accessor
         // as well.
         if ((Boolean)options.toggleSprint().get() && options.keySprint instanceof ToggleKeyMapping key) {
            ((ToggleKeyMappingAccessor)key).invokeReset();
         }
      }

   }

   public static boolean isSprintToggled(@NotNull Minecraft minecraft, @NotNull LocalPlayer player) {
      if (ClientConfig.GENERAL.shouldBlockSprint() && player.getMainHandItem().getItem() instanceof GunItem) {
         // The flag lasts only while the sprint key stays held.
         if (sprintToggled && !minecraft.options.keySprint.isDown()) {
            sprintToggled = false;
         }

         return sprintToggled ? true : minecraft.screen == null && !WeaponUtil.isInteracting() && GunItem.isAiming();
      } else {
         sprintToggled = false;
         return false;
      }
   }
}
