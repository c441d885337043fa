/*
 * Holds two shared loadout presets, one for attackers and one for defenders, built once when the
 * class is loaded. Both add the same four groups in the same order. Only the first group differs,
 * putting team-specific primaries ahead of the two shared ones.
 */
package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

public class LoadoutPresets {
   @NotNull
   public static final LoadoutBuilder attackLoadout;
   @NotNull
   public static final LoadoutBuilder defendLoadout;

   static {
      attackLoadout = new LoadoutBuilder()
         .add(LoadoutItem.ATTACK_PRIMARY_A, LoadoutItem.ATTACK_PRIMARY_B, LoadoutItem.SHARED_PRIMARY_A, LoadoutItem.SHARED_PRIMARY_B)
         .add(LoadoutItem.SECONDARY_A, LoadoutItem.SECONDARY_B)
         .add(LoadoutItem.EQUIPMENT_A, LoadoutItem.EQUIPMENT_B, LoadoutItem.EQUIPMENT_C, LoadoutItem.EQUIPMENT_D, LoadoutItem.EQUIPMENT_E)
         .add(LoadoutItem.EXTRA_ITEM);

      // Mirrors attackLoadout except for the first two primaries, so any change to the shared
      // groups has to be made in both presets.
      defendLoadout = new LoadoutBuilder()
         .add(LoadoutItem.DEFEND_PRIMARY_A, LoadoutItem.DEFEND_PRIMARY_B, LoadoutItem.SHARED_PRIMARY_A, LoadoutItem.SHARED_PRIMARY_B)
         .add(LoadoutItem.SECONDARY_A, LoadoutItem.SECONDARY_B)
         .add(LoadoutItem.EQUIPMENT_A, LoadoutItem.EQUIPMENT_B, LoadoutItem.EQUIPMENT_C, LoadoutItem.EQUIPMENT_D, LoadoutItem.EQUIPMENT_E)
         .add(LoadoutItem.EXTRA_ITEM);
   }
}
