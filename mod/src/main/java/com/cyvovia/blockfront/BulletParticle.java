/*
 * Two-dimensional GUI particle for a fired bullet. Each tick() moves and fades it, and render()
 * draws it between its previous and current state using the partial tick. tick() has to run once
 * per game tick, because it copies the current position, alpha and tick count into the prev fields
 * that render() blends from. tick() returns true once the particle should be removed.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector2f;

public class BulletParticle {
   private static final float PARTICLE_SIZE = 0.075F;
   @NotNull
   private final ResourceLocation texture;
   private float x;
   private float prevX = 0.0F;
   private float y;
   private float prevY = 0.0F;
   @NotNull
   private final Vector2f velocity;
   private float alpha;
   private float prevAlpha;
   private int ticks;
   private int prevTicks = 0;
   private final boolean mirrored;

   public BulletParticle(@NotNull Vector2f velocity, @NotNull String variant, boolean mirrored) {
      // The vector is kept by reference and tick() changes it in place through JOML's mutating add
      // and mul. A vector passed in therefore ends up altered by the particle.
      this.velocity = velocity;
      this.texture = ResourceLocations.bfLocation("textures/misc/muzzleflash/bullet_" + variant + ".png");
      this.alpha = 1.0F;
      this.prevAlpha = 1.0F;
      this.mirrored = mirrored;
   }

   public boolean tick() {
      ThreadLocalRandom random = ThreadLocalRandom.current();
      this.prevX = this.x;
      this.prevY = this.y;
      this.prevTicks = this.ticks;
      this.prevAlpha = this.alpha;
      float gravity = 0.2F;
      float airResistance = 0.99F;
      float velocityDecay = 0.01F;
      float randomSpread = 0.1F;
      // Each tick adds 0.2 to y, then scales by 1 minus 1% of the current length, adds a random 0
      // to 0.1 on each axis, and keeps 99%. For example, (1, 0) becomes (1, 0.2), is scaled by
      // about 0.99, and ends near (0.98, 0.20) plus up to 0.1 on each axis.
      this.velocity.add(0.0F, 0.2F).mul(1.0F - 0.01F * this.velocity.length()).add(random.nextFloat() * 0.1F, random.nextFloat() * 0.1F).mul(0.99F);
      // Alpha keeps 80% of itself per tick: 1.0, 0.8, 0.64, 0.51, and so on.
      this.alpha = Mth.lerp(0.2F, this.alpha, 0.0F);
      this.applyForces();
      // The comparison happens before the increment, so the first true comes on the 22nd call,
      // when ticks reads 21.
      return this.ticks++ > 20;
   }

   private void applyForces() {
      if (this.mirrored) {
         this.x -= this.velocity.x * 0.15F;
      } else {
         this.x += this.velocity.x * 0.15F;
      }

      this.y += this.velocity.y * 0.2F;
   }

   public void render(@NotNull PoseStack stack, @NotNull GuiGraphics graphics, float partialTick) {
      float x = PositionHelper.lerpFloat(this.x, this.prevX, partialTick);
      float y = PositionHelper.lerpFloat(this.y, this.prevY, partialTick);
      float rotation = PositionHelper.lerpFloat((float)this.ticks, (float)this.prevTicks, partialTick);
      float alpha = PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTick);
      GuiRenderUtil.drawCenteredTexture(stack, graphics, this.texture, x, y, PARTICLE_SIZE, PARTICLE_SIZE, -100.0F * rotation, alpha);
   }
}
