/*
 * Keeps a static sway state in which swayX is an impulse raised by addSway, or by applyRecoil, and
 * decayed each tick at the gun's sway recovery rate. Pitch, yaw and roll each chase a target
 * proportional to swayX, and previous copies of all four are saved first for partial-tick
 * blending. When no gun is held, swayX drops to zero at once and the three angles ease back to
 * zero. VehicleFireHandler sends swayPitch in its shoot packet.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WeaponSwayTracker extends ClientTickHandler {
   public static float swayX = 0.0F;
   public static float previousSwayX = 0.0F;
   public static float swayPitch = 0.0F;
   public static float previousSwayPitch = 0.0F;
   public static float swayYaw = 0.0F;
   public static float previousSwayYaw = 0.0F;
   public static float swayRoll = 0.0F;
   public static float previousSwayRoll = 0.0F;
   private static final float SWAY_DAMPING = 0.85F;

   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientContext,
      @NotNull ClientModManager modManager,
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
      previousSwayX = swayX;
      previousSwayPitch = swayPitch;
      previousSwayYaw = swayYaw;
      previousSwayRoll = swayRoll;
      ItemStack mainHandItem = player != null ? player.getMainHandItem() : null;
      if (mainHandItem != null && mainHandItem.getItem() instanceof GunItem gunItem) {
         SpreadConfig spreadContext = gunItem.getSpreadConfig();
         // Aiming doubles the recovery fraction, so a recovery of 0.1 removes 20% of swayX per
         // tick instead of 10%.
         swayX = Mth.lerp(spreadContext.getSwayRecovery() * (GunItem.aiming ? 2.0F : 1.0F), swayX, 0.0F);
         float deployAmount = HeldItemTickHandler.deployAmount;
         // Full deploy (1.0) halves pitch sway; yaw and roll ignore the deploy pose.
         float baseMultiplier = 1.0F - deployAmount * 0.5F;
         float targetPitch = spreadContext.getPitchSway() * baseMultiplier * swayX;
         // While aiming, yaw sway is cut to a quarter and roll sway to three quarters.
         float targetYaw = spreadContext.getYawSway() * (GunItem.aiming ? 0.25F : 1.0F) * swayX;
         float targetRoll = spreadContext.getRollSway() * (GunItem.aiming ? 0.75F : 1.0F) * swayX;
         // Each angle closes 85% of the gap to its target per tick; pitch at 0 with a target of 1
         // goes to 0.85, then 0.9775.
         swayPitch = Mth.lerp(SWAY_DAMPING, swayPitch, targetPitch);
         swayYaw = Mth.lerp(SWAY_DAMPING, swayYaw, targetYaw);
         swayRoll = Mth.lerp(SWAY_DAMPING, swayRoll, targetRoll);
      } else {
         // swayX is cleared at once rather than decayed, so the targets drop to zero while the
         // angles ease down.
         swayX = 0.0F;
         swayPitch = Mth.lerp(SWAY_DAMPING, swayPitch, 0.0F);
         swayYaw = Mth.lerp(SWAY_DAMPING, swayYaw, 0.0F);
         swayRoll = Mth.lerp(SWAY_DAMPING, swayRoll, 0.0F);
      }
   }

   /** A shot's sway kick: the shot effects' name for {@link #addSway}. */
   public static void applyRecoil(@NotNull SpreadConfig spreadContext) {
      addSway(spreadContext);
   }

   public static void addSway(@NotNull SpreadConfig spreadContext) {
      // The impulse size depends on the movement state last stored by MovementStateTracker.
      float baseIncrease = switch (MovementStateTracker.movementState) {
         case IDLE -> spreadContext.getIdleSway();
         case WALKING -> spreadContext.getWalkingSway();
         case SPRINTING -> spreadContext.getSprintingSway();
         case CRAWLING -> spreadContext.getCrawlingSway();
         case JUMPING -> spreadContext.getJumpingSway();
      };
      float sway = GunItem.aiming ? baseIncrease * 0.5F : baseIncrease;
      float deployAmount = HeldItemTickHandler.deployAmount;
      // Aiming halves the impulse and full deploy halves it again, e.g. walking sway 2.0 becomes
      // 0.5.
      float modifiedSway = sway * (1.0F - deployAmount * 0.5F);
      swayX += modifiedSway;
      // previousSwayX is also raised and scaled by 0.8, so blending starts partway toward the new
      // value; from 0 with an impulse of 0.5 it becomes 0.4 while swayX becomes 0.5.
      previousSwayX = (previousSwayX + modifiedSway) * 0.8F;
   }
}
