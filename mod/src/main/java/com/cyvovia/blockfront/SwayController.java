/*
 * Per-vehicle controller for sway and movement offsets, which subclasses compute each tick. On the
 * client, tick() saves the previous values, adds the sway delta to a running total and replaces
 * the move offset. The getters then blend the previous and current values. updateEntity runs on
 * both sides after that. For the local rider, updateClient records the current key state and sends
 * it to the server every sixth call. It then calls onLocalInput, and it calls onLocalTick for
 * every rider.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public abstract class SwayController<V extends Vehicle> {
   /**
    * Throttle counter for sendInput.
    */
   public int sendTicks = 0;
   public float sensitivity = 0.0F;
   public float swayLimit = 0.0F;
   public boolean forward;
   public boolean backward;
   public boolean strafeLeft;
   public boolean strafeRight;
   public boolean sprinting;
   public boolean jumping;
   private float moveX;
   private float prevMoveX = 0.0F;
   private float moveY;
   private float prevMoveY = 0.0F;
   private float swayX;
   private float prevSwayX = 0.0F;
   private float swayY;
   private float prevSwayY = 0.0F;

   /**
    * Blends the current and previous sway through PositionHelper.lerpFloat with factor f. The same
    * pattern is used for the other three getters.
    */
   public float getSwayX(float f) {
      return PositionHelper.lerpFloat(this.swayX, this.prevSwayX, f);
   }

   public float getSwayY(float f) {
      return PositionHelper.lerpFloat(this.swayY, this.prevSwayY, f);
   }

   public float getMoveX(float f) {
      return PositionHelper.lerpFloat(this.moveX, this.prevMoveX, f);
   }

   public float getMoveY(float f) {
      return PositionHelper.lerpFloat(this.moveY, this.prevMoveY, f);
   }

   public void tick(@NotNull V vehicle) {
      if (vehicle.level().isClientSide()) {
         Vec2 vec2 = this.computeSwayDelta(vehicle);
         // Previous values are saved before updating so the getters can blend between ticks. Sway
         // accumulates, with x subtracted and y added, while the move offset is replaced outright.
         this.prevSwayX = this.swayX;
         this.prevSwayY = this.swayY;
         this.swayX -= vec2.x;
         this.swayY += vec2.y;
         Vec2 vec2_2 = this.computeMoveDelta(vehicle);
         this.prevMoveX = this.moveX;
         this.prevMoveY = this.moveY;
         this.moveX = vec2_2.x;
         this.moveY = vec2_2.y;
      }

      // Runs on both sides, after the client-side sway update.
      this.updateEntity(vehicle);
   }

   public abstract void updateEntity(@NotNull V vehicle);

   @OnlyIn(Dist.CLIENT)
   public void updateClient(@NotNull LocalPlayer localPlayer, @NotNull V vehicle, boolean localInput) {
      // Only the locally controlled rider captures and sends input.
      if (localInput) {
         this.sendInput(localPlayer);
         this.onLocalInput(vehicle, localPlayer);
      }

      this.onLocalTick(vehicle, localInput);
   }

   @NotNull
   public abstract Vec2 computeMoveDelta(@NotNull V vehicle);

   @NotNull
   public abstract Vec2 computeSwayDelta(@NotNull V vehicle);

   @OnlyIn(Dist.CLIENT)
   public void sendInput(@NotNull LocalPlayer player) {
      Input input = player.input;
      Minecraft client = Minecraft.getInstance();
      this.strafeLeft = input.left;
      this.strafeRight = input.right;
      this.forward = input.up;
      this.backward = input.down;
      this.sprinting = client.options.keySprint.isDown();
      this.jumping = input.jumping;
      // A post-increment with reset at 5 sends one packet per six calls. Calls 1 to 5 only count
      // up, and call 6 sees 5, resets to 0 and sends.
      int i = this.sendTicks++;
      if (i >= 5) {
         this.sendTicks = 0;
         // The packet carries all six movement flags plus the sensitivity.
         PacketDispatcher.sendToServer(new InputPacket(this.forward, this.backward, this.strafeLeft, this.strafeRight, this.sprinting, this.jumping, this.sensitivity));
      }

   }

   @OnlyIn(Dist.CLIENT)
   public abstract void onLocalTick(@NotNull V vehicle, boolean localInput);

   @OnlyIn(Dist.CLIENT)
   public abstract void onLocalInput(@NotNull V vehicle, @NotNull LocalPlayer player);

   public abstract float getSpeedMultiplier(@NotNull ModComponent<?> component);
}
