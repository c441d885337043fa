/*
 * Camera-shake effects. Each instance holds fixed per-axis amplitudes and frequencies, fade rates
 * and a tick duration, plus mutable strength and offset state. register and registerByDistance add
 * copies to a shared synchronized list. tickAll advances every copy once, drops those whose
 * advance reports completion, sums the rest and eases the static sway toward that sum. lerpOffsets
 * interpolates that sway for a render frame, and write and read carry the configuration and scale,
 * but not the running state, through a buffer in a fixed order.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Vector3f;

public class ShakeEffect {
   /**
    * Smoothed sum of all live effects, shared by every caller. The prev fields hold the value from
    * before the last tickAll, for interpolation.
    */
   private static float swayX = 0.0F;
   private static float swayY = 0.0F;
   private static float swayZ = 0.0F;
   private static float prevSwayX = 0.0F;
   private static float prevSwayY = 0.0F;
   private static float prevSwayZ = 0.0F;
   /**
    * Holds live effects. Only copies are stored, so a template passed to register is never
    * advanced itself.
    */
   private static final List<ShakeEffect> instances = Collections.synchronizedList(new ObjectArrayList());
   private final float amplitudeX;
   private final float amplitudeY;
   private final float amplitudeZ;
   private final float frequencyX;
   private final float frequencyY;
   private final float frequencyZ;
   private float offsetX;
   private float prevOffsetX;
   private float offsetY;
   private float prevOffsetY;
   private float offsetZ;
   private float prevOffsetZ;
   private final int duration;
   private final float fadeIn;
   private final float fadeOut;
   /**
    * Current fade level, kept in 0..1 by advance. It starts at 0, so a new effect ramps in.
    */
   private float strength;
   private float prevStrength = 0.0F;
   private int tick = 0;
   /**
    * Per-instance multiplier applied in getOffset. registerByDistance sets it from distance, and
    * write and read carry it.
    */
   private float scale = 1.0F;

   public ShakeEffect(
      float amplitudeX,
      float amplitudeY,
      float amplitudeZ,
      float frequencyX,
      float frequencyY,
      float frequencyZ,
      float fadeIn,
      float fadeOut,
      int duration
   ) {
      this.amplitudeX = amplitudeX;
      this.amplitudeY = amplitudeY;
      this.amplitudeZ = amplitudeZ;
      this.frequencyX = frequencyX;
      this.frequencyY = frequencyY;
      this.frequencyZ = frequencyZ;
      this.fadeIn = fadeIn;
      this.fadeOut = fadeOut;
      this.duration = duration;
   }

   /**
    * Callers get a read-only view of the live list, not a snapshot, so it changes as tickAll
    * removes effects.
    */
   public static List<ShakeEffect> getInstances() {
      return Collections.unmodifiableList(instances);
   }

   @OnlyIn(Dist.CLIENT)
   public static void register(@Nonnull ShakeEffect effect) {
      instances.add(effect.copy());
   }

   @OnlyIn(Dist.CLIENT)
   public static void registerByDistance(@Nonnull ShakeEffect effect, @Nonnull LocalPlayer player, @Nonnull Vec3 pos, float distance) {
      float distanceSq = (float)player.position().distanceToSqr(pos.x, pos.y, pos.z);
      // Strength falls off linearly, reaching zero at the given distance
      float scale = Math.max(0.0F, Math.min(1.0F - Mth.sqrt(distanceSq) / distance, 1.0F));
      // For example, 5 blocks away with distance 20 gives scale 0.75. At 20 or beyond the scale is
      // 0, so the copy is still registered but adds no offset.
      register(effect.withScale(scale));
   }

   public static Vector3f sumOffsets(float partialTicks) {
      Vector3f offset = new Vector3f();
      Iterator<ShakeEffect> iterator = instances.iterator();

      while(iterator.hasNext()) {
         ShakeEffect effect = iterator.next();
         offset.add(effect.getOffset(partialTicks));
      }

      return offset;
   }

   public static Vector3f lerpOffsets(float partialTicks) {
      return new Vector3f(
         VectorUtil.lerpFloat(swayX, prevSwayX, partialTicks), VectorUtil.lerpFloat(swayY, prevSwayY, partialTicks), VectorUtil.lerpFloat(swayZ, prevSwayZ, partialTicks)
      );
   }

   public static void tickAll(float delta) {
      prevSwayX = swayX;
      prevSwayY = swayY;
      prevSwayZ = swayZ;
      // Removal happens before summing, so finished effects contribute nothing to this tick's
      // target.
      instances.removeIf(shakeEffect -> shakeEffect.advance(delta));
      Vector3f offset = sumOffsets(1.0F);
      // Sway moves 30% of the way to the summed offset on each tick. Starting from 0 toward a
      // steady 1, it reads 0.3, then 0.51, then 0.657.
      swayX = Mth.lerp(0.3F, swayX, offset.x);
      swayY = Mth.lerp(0.3F, swayY, offset.y);
      swayZ = Mth.lerp(0.3F, swayZ, offset.z);
   }

   public ShakeEffect withScale(float scale) {
      ShakeEffect copy = this.copy();
      copy.scale = scale;
      return copy;
   }

   /**
    * Returns true once the duration has elapsed and strength has faded to 0.01 or less; tickAll
    * removes the effect on that result.
    */
   public boolean advance(float delta) {
      this.prevStrength = this.strength;
      if (this.tick < this.duration) {
         // fadeIn is the fraction of the remaining gap closed per tick. With 0.5, strength goes 0,
         // 0.5, 0.75, 0.875.
         this.strength = Mth.lerp(this.fadeIn, this.strength, 1.0F);
      } else {
         // A zero-duration effect never enters the ramp-in branch. On its first tick its strength
         // jumps to 1 and then decays by fadeOut from there, giving a one-shot kick.
         if (this.duration == 0 && this.tick == 0) {
            this.strength = 1.0F;
         }

         this.strength = Mth.lerp(this.fadeOut, this.strength, 0.0F);
      }

      // Clamping keeps strength within 0..1 even when a fade rate lies outside that range.
      this.strength = Mth.clamp(this.strength, 0.0F, 1.0F);
      this.updateOffsets(delta);
      this.tick++;
      return this.tick >= this.duration && this.strength <= 0.01F;
   }

   private void updateOffsets(float delta) {
      this.prevOffsetX = this.offsetX;
      this.prevOffsetY = this.offsetY;
      this.prevOffsetZ = this.offsetZ;
      // The sine phase comes only from the delta argument, not from tick, so every effect advanced
      // with the same delta samples its wave at the same point.
      this.offsetX = (float)Math.sin(delta * this.frequencyX) * this.amplitudeX;
      this.offsetY = (float)Math.sin(delta * this.frequencyY) * this.amplitudeY;
      this.offsetZ = (float)Math.sin(delta * this.frequencyZ) * this.amplitudeZ;
   }

   public Vector3f getOffset(double partialTicks) {
      // Strength and each axis are interpolated separately, then the vector is scaled by both the
      // fade level and the distance scale.
      float effectStrength = VectorUtil.lerpFloat(this.strength, this.prevStrength, partialTicks) * this.scale;
      float x = VectorUtil.lerpFloat(this.offsetX, this.prevOffsetX, partialTicks);
      float y = VectorUtil.lerpFloat(this.offsetY, this.prevOffsetY, partialTicks);
      float z = VectorUtil.lerpFloat(this.offsetZ, this.prevOffsetZ, partialTicks);
      return new Vector3f(x, y, z).mul(effectStrength);
   }

   /**
    * Only configuration and scale are copied. Strength, offsets and tick start at zero, so each
    * copy plays from the beginning.
    */
   public ShakeEffect copy() {
      ShakeEffect copy = new ShakeEffect(
         this.amplitudeX, this.amplitudeY, this.amplitudeZ, this.frequencyX, this.frequencyY, this.frequencyZ, this.fadeIn, this.fadeOut, this.duration
      );
      copy.scale = this.scale;
      return copy;
   }

   /**
    * The field order here must match read exactly: eight floats, then the int duration, then
    * scale.
    */
   public void write(FriendlyByteBuf buf) {
      buf.writeFloat(this.amplitudeX);
      buf.writeFloat(this.amplitudeY);
      buf.writeFloat(this.amplitudeZ);
      buf.writeFloat(this.frequencyX);
      buf.writeFloat(this.frequencyY);
      buf.writeFloat(this.frequencyZ);
      buf.writeFloat(this.fadeIn);
      buf.writeFloat(this.fadeOut);
      buf.writeInt(this.duration);
      buf.writeFloat(this.scale);
   }

   public static ShakeEffect read(FriendlyByteBuf buf) {
      float amplitudeX = buf.readFloat();
      float amplitudeY = buf.readFloat();
      float amplitudeZ = buf.readFloat();
      float frequencyX = buf.readFloat();
      float frequencyY = buf.readFloat();
      float frequencyZ = buf.readFloat();
      float fadeIn = buf.readFloat();
      float fadeOut = buf.readFloat();
      int duration = buf.readInt();
      float scale = buf.readFloat();
      ShakeEffect effect = new ShakeEffect(amplitudeX, amplitudeY, amplitudeZ, frequencyX, frequencyY, frequencyZ, fadeIn, fadeOut, duration);
      effect.scale = scale;
      return effect;
   }

   /**
    * Returns a fresh copy without calling Object.clone, so the Cloneable check never applies.
    */
   @Override
   public Object clone() throws CloneNotSupportedException {
        return this.copy();
   }
}
