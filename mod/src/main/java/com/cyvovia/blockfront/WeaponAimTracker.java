/*
 * Each tick with a player and level, picks the aim constants of the held item, using pistol
 * constants when the item is not an AnimatableItem, and the sight properties when it is a GunItem.
 * It then eases the shared AimConstants.currentSpread toward the stance default and keeps the old
 * value in previousSpread for blending. VehicleFireHandler reads currentSpread when it builds a
 * shot packet.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WeaponAimTracker extends ClientTickHandler {
   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientContext,
      @NotNull ClientContext2 clientContext2,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @NotNull PlayerClassData playerData,
      @NotNull PlayerProfile playerProfile,
      @NotNull Vec3 vec3,
      @NotNull BlockPos pos,
      @Nullable Game<?, ?, ?> game,
      boolean inGamePlaying,
      float tickCount
   ) {
      // Without a player or level nothing updates, so both spread fields keep their last values.
      if (player != null && level != null) {
         ItemStack itemInHand = player.getMainHandItem();
         Item heldItem = itemInHand.getItem();
         AnimatableItem animatableItem = heldItem instanceof AnimatableItem ? (AnimatableItem)heldItem : null;
         AimConstants aimContext = animatableItem != null ? animatableItem.getAimConstants() : AimConstants.forWeapon(WeaponIds.PISTOL);
         // Animatable items that are not guns pass no sight properties.
         SightProperties sightContext = animatableItem instanceof GunItem gunItem ? gunItem.getSightProperties(itemInHand) : null;
         updateSpread(sightContext, aimContext);
      }
   }

   private void updateSpread(@Nullable SightProperties sightContext, @NotNull AimConstants aimContext) {
      AimConstants.previousSpread = AimConstants.currentSpread;
      float targetPadding = StanceSpread.getDefaultSpread(aimContext, sightContext);
      // Closes 60% of the gap each tick: from 10 toward a target of 0 the spread goes 4, then 1.6.
      AimConstants.currentSpread = Mth.lerp(0.6F, AimConstants.currentSpread, targetPadding);
   }
}
