/*
 * Each client tick classifies the local player's movement into one MovementState and stores it in
 * a static field that WeaponSwayTracker.addSway reads to scale sway. The state falls back to IDLE
 * when there is no player or level.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MovementStateTracker extends ClientTickHandler {
   public static final float WALK_THRESHOLD = 0.04F;
   public static final float JUMP_THRESHOLD = 0.31F;
   @NotNull
   public static MovementState movementState = MovementState.IDLE;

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
      @NotNull Vec3 cameraPos,
      @NotNull BlockPos cameraBlockPos,
      @Nullable Game<?, ?, ?> game,
      boolean inGamePlaying,
      float partialTick
   ) {
      if (player != null && level != null) {
         // Horizontal distance walked during this tick, compared against WALK_THRESHOLD.
         double walkDelta = player.walkDist - player.walkDistO;
         boolean noGroundBelow = false;
         // The ray is cast only while airborne; a miss means no collider within 0.75 blocks below
         // the feet, which counts as jumping even when vertical speed is small.
         if (!player.onGround()) {
            Vec3 position = player.position();
            HitResult hitResult = level.clip(
               new ClipContext(position, position.add(0.0, -0.75, 0.0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty())
            );
            if (hitResult instanceof BlockHitResult blockHit) {
               noGroundBelow = blockHit.getType() == HitResult.Type.MISS;
            }
         }

         boolean mounted = player.getVehicle() != null;
         boolean walking = walkDelta > WALK_THRESHOLD;
         boolean sprinting = walking && player.isSprinting();
         // Uses the absolute vertical speed, so falling as fast as 0.31 counts the same as rising.
         boolean jumping = Math.abs(player.getDeltaMovement().y) >= JUMP_THRESHOLD || noGroundBelow;
         MovementState movementState = MovementState.IDLE;
         // Later checks overwrite earlier ones, giving the priority JUMPING over SPRINTING over
         // WALKING over CRAWLING over IDLE; crouching while walking yields WALKING, and a mounted
         // player is always IDLE.
         if (!mounted) {
            if (player.isCrouching()) {
               movementState = MovementState.CRAWLING;
            }

            if (walking) {
               movementState = MovementState.WALKING;
            }

            if (sprinting) {
               movementState = MovementState.SPRINTING;
            }

            if (jumping) {
               movementState = MovementState.JUMPING;
            }
         }

         MovementStateTracker.movementState = movementState;
      } else {
         MovementStateTracker.movementState = MovementState.IDLE;
      }
   }
}
