/*
 * Advances client-side movement animation state once per tick while a player exists. It ticks all
 * ShakeEffects, then updates the shared WalkAnimation values and the held AnimatableGun's
 * movementSway, and finally SprintOffset. Each shared value is copied into its prev field before
 * it changes, so both the old and new value of each tick stay available.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

public final class PlayerAnimationTicker extends ClientTickListener {
   public PlayerAnimationTicker() {
   }

   @Override
   public void onClientTick(
      @Nonnull TickEvent.ClientTickEvent e,
      @Nonnull Minecraft mc,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @Nonnull PlayerState state,
      @Nonnull PlayerProfile profile,
      @Nullable ActiveMatch<?, ?, ?, ?> match,
      boolean isAlive,
      float tickDelta
   ) {
      if (player != null) {
         ShakeEffect.tickAll(tickDelta);
         this.updateViewBob(player);
         updateSprintLerp(player);
      }
   }

   private static void updateSprintLerp(@Nonnull LocalPlayer player) {
      boolean isSprinting = player.m_20142_();
      SprintOffset.prevOffset = SprintOffset.offset;
      // Sprinting uses factor 0.1 toward 1.25; otherwise factor 0.2 is used toward 0.0.
      SprintOffset.offset = Mth.m_14179_(isSprinting ? 0.1F : 0.2F, SprintOffset.offset, isSprinting ? 1.25F : 0.0F);
   }

   private void updateViewBob(@Nonnull LocalPlayer player) {
      float yaw = player.f_19787_ - player.f_19867_;
      boolean isSprinting = player.m_20142_();
      // Needs m_20096_() to be true and a strictly positive difference; a zero or negative value
      // sends moveProgress toward 0.
      boolean isMovingAlong = player.m_20096_() && yaw > 0.0F;
      WalkAnimation.prevImpulse = WalkAnimation.impulse;
      WalkAnimation.prevSprintProgress = WalkAnimation.sprintProgress;
      WalkAnimation.prevMoveProgress = WalkAnimation.moveProgress;
      WalkAnimation.sprintProgress = Mth.m_14179_(0.3F, WalkAnimation.sprintProgress, isSprinting ? 1.0F : 0.0F);
      WalkAnimation.moveProgress = Mth.m_14179_(0.3F, WalkAnimation.moveProgress, isMovingAlong ? 1.0F : 0.0F);
      // With no target here other than 0.0, impulse only moves toward zero in this method.
      WalkAnimation.impulse = Mth.m_14179_(0.3F, WalkAnimation.impulse, 0.0F);
      // (angle + 90) degrees in radians minus π/2 equals the angle itself in radians, e.g. 30
      // gives 0.5236 + 1.5708 - 1.5708 = 0.5236; the rotated vector is then scaled by 10.
      Vec3 playerDeltaMovement = new Vec3(
            player.m_20185_() - player.f_19790_, player.m_20186_() - player.f_19791_, player.m_20189_() - player.f_19792_
         )
         .m_82524_((player.m_146908_() + 90.0F) * (float) (Math.PI / 180.0) - (float) Math.PI / 2)
         .m_82490_(10.0);
      if (player.m_21205_().m_41720_() instanceof AnimatableGun animatableGun) {
         // Sums the three components, so components of opposite sign cancel; a sum of 0.5 adds 0.5
         // / 100 = 0.005 to movementSway.
         double v = playerDeltaMovement.f_82479_ + playerDeltaMovement.f_82480_ + playerDeltaMovement.f_82481_;
         animatableGun.movementSway = animatableGun.movementSway + Mth.m_14154_((float)v) / 100.0F;
      }
   }
}
