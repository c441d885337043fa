/*
 * Holds a colored line segment that lasts a set number of ticks and can optionally fade. tick
 * counts ticksLeft down, and render turns that count into an alpha and draws through
 * RenderUtil.renderBeam at width 3. write and read carry the beam through a FriendlyByteBuf.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class TimedBeam {
   private final Vec3 start;
   private final Vec3 end;
   private final int duration;
   private final boolean fade;
   /**
    * The only mutable field. It starts at duration and is never serialized.
    */
   private int ticksLeft;
   private final int color;

   public TimedBeam(@Nonnull Vec3 start, @Nonnull Vec3 end, int duration, boolean fade, int color) {
      this.start = start;
      this.end = end;
      this.duration = duration;
      this.fade = fade;
      this.ticksLeft = duration;
      this.color = color;
   }

   /** Counts down one tick and reports whether the beam has expired. */
   public boolean tick() {
      // Post-decrement: with duration 3, ticksLeft is 3, 2, 1, 0 before each test, so the calls
      // return false, false, false, true.
      return this.ticksLeft-- <= 0;
   }

   @OnlyIn(Dist.CLIENT)
   public void render(@Nonnull Minecraft minecraft, @Nonnull PoseStack poseStack) {
      // With fade on, alpha is the remaining fraction; for example, 5 of 20 ticks left gives 0.25.
      float alpha = this.fade ? (float)this.ticksLeft / (float)this.duration : 1.0F;
      RenderUtil.renderBeam(minecraft, poseStack, this.start, this.end, 3.0F, this.color, alpha);
   }

   public void write(FriendlyByteBuf buf) {
      buf.writeDouble(this.start.x);
      buf.writeDouble(this.start.y);
      buf.writeDouble(this.start.z);
      buf.writeDouble(this.end.x);
      buf.writeDouble(this.end.y);
      buf.writeDouble(this.end.z);
      buf.writeInt(this.duration);
      buf.writeBoolean(this.fade);
      buf.writeInt(this.color);
   }

   public static TimedBeam read(FriendlyByteBuf buf) {
      // Java evaluates arguments left to right, so the reads follow write's order exactly. Since
      // ticksLeft is not sent, a read beam restarts at its full duration.
      return new TimedBeam(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readInt(), buf.readBoolean(), buf.readInt());
   }
}
