package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.TickEvent;

/**
 * Updates shake, view bob and sprint offset every client tick while a local player exists.
 */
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
      @Nullable Game<?, ?, ?> match,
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
      boolean isSprinting = player.isSprinting();
      // The previous value is saved before the update, so last tick's value stays available next
      // to the new one.
      SprintOffset.prevOffset = SprintOffset.offset;
      // The target is 1.25 with factor 0.1 while sprinting, and 0 with factor 0.2 otherwise.
      SprintOffset.offset = Mth.lerp(isSprinting ? 0.1F : 0.2F, SprintOffset.offset, isSprinting ? 1.25F : 0.0F);
   }

   private void updateViewBob(@Nonnull LocalPlayer player) {
      float yaw = player.f_19787_ - player.f_19867_;
      boolean isSprinting = player.isSprinting();
      boolean isMovingAlong = player.onGround() && yaw > 0.0F;
      // All prev fields are copied before any current value changes.
      WalkAnimation.prevImpulse = WalkAnimation.impulse;
      WalkAnimation.prevSprintProgress = WalkAnimation.sprintProgress;
      WalkAnimation.prevMoveProgress = WalkAnimation.moveProgress;
      WalkAnimation.sprintProgress = Mth.lerp(0.3F, WalkAnimation.sprintProgress, isSprinting ? 1.0F : 0.0F);
      WalkAnimation.moveProgress = Mth.lerp(0.3F, WalkAnimation.moveProgress, isMovingAlong ? 1.0F : 0.0F);
      // Impulse always targets 0 here, so anything that raises it elsewhere fades back down.
      WalkAnimation.impulse = Mth.lerp(0.3F, WalkAnimation.impulse, 0.0F);
      Vec3 playerDeltaMovement = new Vec3(
            player.getX() - player.xo, player.getY() - player.yo, player.getZ() - player.zo
         )
         .yRot((player.getYRot() + 90.0F) * (float) (Math.PI / 180.0) - (float) Math.PI / 2)
         .scale(10.0);
      if (player.getMainHandItem().getItem() instanceof AnimatableGun animatableGun) {
         // The components are summed with their signs, so opposite components can cancel. Example:
         // v = 0.5 adds 0.005. Sway only ever grows in this method.
         double v = playerDeltaMovement.x + playerDeltaMovement.y + playerDeltaMovement.z;
         animatableGun.movementSway = animatableGun.movementSway + Mth.abs((float)v) / 100.0F;
      }
   }
}
