/*
 * Remembers the last two non-empty hotbar slots so switchToPreviousSlot can flip between them.
 * Selections are recorded only when updateHotbarSelection is called. A null player resets both
 * slots to -1. The other methods decide whether a busy weapon or item use blocks or allows a swap,
 * and whether a slot is free to swap into.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public final class WeaponSlotSwitcher {
   private static final int SLOT_PRIMARY = 0;
   private static final int SLOT_SECONDARY = 1;
   private static int lastSelectedSlot = -1;
   private static int previousSlot = -1;

   private WeaponSlotSwitcher() {
   }

   public static void updateHotbarSelection(@NotNull Minecraft minecraft) {
      LocalPlayer player = minecraft.player;
      if (player == null) {
         lastSelectedSlot = -1;
         previousSlot = -1;
      } else {
         Inventory inventory = player.getInventory();
         int selected = inventory.selected;
         // Empty slots are not recorded, so previousSlot always names a slot that held an item
         // when it was picked. Example: picking slot 0, then 3, then an empty slot 5 leaves last
         // at 3 and previous at 0.
         if (selected != lastSelectedSlot && !inventory.getItem(selected).isEmpty()) {
            previousSlot = lastSelectedSlot;
            lastSelectedSlot = selected;
         }
      }
   }

   public static void switchToPreviousSlot(@NotNull Minecraft minecraft) {
      LocalPlayer player = minecraft.player;
      if (player != null && minecraft.screen == null) {
         ClientModManager modManager = ClientModManager.getInstance();
         if (modManager != null && modManager.getGamemode() != null) {
            // No switch happens while input is blocked, a held gun is busy or an item is in use.
            if (modManager.isInputBlocked() || isWeaponActive(player)) {
               return;
            }

            Inventory inventory = player.getInventory();
            int selected = inventory.selected;
            int target = previousSlot;
            if (target < 0 || target == selected || inventory.getItem(target).isEmpty()) {
               // Fallback pairs slots 0 and 1. From slot 0 the target is 1; from any other slot,
               // including 4 with no valid previous slot, the target is 0.
               target = selected == 0 ? 1 : 0;
            }

            if (target != selected && !inventory.getItem(target).isEmpty()) {
               inventory.selected = target;
            }
         }
      }
   }

   public static boolean isHoldingWeapon(@NotNull LocalPlayer player) {
      return player.getMainHandItem().getItem() instanceof GunItem gun ? gun.isBusy() : false;
   }

   public static boolean isWeaponActive(@NotNull LocalPlayer player) {
      return isHoldingWeapon(player) || ItemUseTracker.isActive();
   }

   public static boolean canSwapIntoSlot(@NotNull LocalPlayer player, int slot) {
      ClientModManager modManager = ClientModManager.getInstance();
      if (modManager == null) {
         return false;
      } else if (isWeaponActive(player)) {
         return true;
      } else {
         ClientGamemode gamemode = modManager.getGamemode();
         if (gamemode != null && gamemode.isRunning()) {
            return InteractionRules.isRestricted(player) ? false : slot >= 0 && slot < 9 && player.getInventory().getItem(slot).isEmpty();
         } else {
            return false;
         }
      }
   }
}
