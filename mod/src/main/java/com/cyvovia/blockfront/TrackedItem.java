/*
 * Moves a point from a start toward an end position tick by tick and draws its latest step as a
 * colored line. tick saves the old position, advances through VectorUtil.moveTowardsLimited and
 * counts age. Unless stop was called, it also plays a pass sound once when the local player is
 * close, and its return value tells the caller whether to keep the item. render then draws from
 * previousPosition to position, blended by partialTicks. write and read carry the start, end,
 * width, speed and color in one fixed order.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

public final class TrackedItem {

      /**
       * Compared against the square root of m_20238_ for the local player, so the sound plays
       * within 8 units: a value of 49 gives 7 and plays, while 81 gives 9 and doesn't.
       */
      private static final float SOUND_RANGE = 8.0F;
      public static final int DEFAULT_COLOR = -1575;
      private static final float DEFAULT_WIDTH = 2.5F;
      private static final float DEFAULT_SPEED = 7.525F;
      private final Vec3 end;
      private final float lineWidth;
      private final float lerpSpeed;
      private final int color;
      private Vec3 position;
      private Vec3 previousPosition;
      /**
       * Set once and never cleared, so the pass sound plays at most once per item.
       */
      private boolean soundPlayed = false;
      private int age;
      /**
       * Only gates the sound; stopped items still move, age and expire as usual.
       */
      private boolean stopped = false;

      public TrackedItem(@Nonnull Vec3 position, @Nonnull Vec3 end, float lineWidth, float lerpSpeed, int color) {
            this.position = position;
            // Starting both equal makes a render before the first tick draw a zero-length line.
            this.previousPosition = position;
            this.end = end;
            this.lineWidth = lineWidth;
            this.lerpSpeed = lerpSpeed;
            this.color = color;
      }

      public TrackedItem(@Nonnull Vec3 start, @Nonnull Vec3 end) {
            this(start, end, DEFAULT_WIDTH, DEFAULT_SPEED, DEFAULT_COLOR);
      }

      public TrackedItem(@Nonnull Vec3 start, @Nonnull Vec3 end, float lineWidth) {
            this(start, end, lineWidth, DEFAULT_SPEED, DEFAULT_COLOR);
      }

      public TrackedItem(@Nonnull Vec3 start, @Nonnull Vec3 end, int color) {
            this(start, end, DEFAULT_WIDTH, DEFAULT_SPEED, color);
      }

      public TrackedItem stop() {
            this.stopped = true;
            return this;
      }

      public boolean isStopped() {
            return this.stopped;
      }

      public boolean tick(@Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel level) {
            // Saved before moving so render can take this tick's step as position minus
            // previousPosition.
            this.previousPosition = this.position;
            this.position = VectorUtil.moveTowardsLimited(this.position, this.end, this.lerpSpeed);
            this.age++;

            if (!this.stopped)
            {
                  this.playArrivalSound(localPlayer, level);
            }

            // The keep-alive test becomes false once the item is 5 units or less from end, or on
            // the 40th tick even if it never arrives.
            return this.end.m_82554_(this.position) > 5.0 && this.age < 40;
      }

      private void playArrivalSound(@Nonnull LocalPlayer localPlayer, @Nonnull ClientLevel level) {
            if (Mth.m_14116_((float) localPlayer.m_20238_(this.position)) <= SOUND_RANGE && !this.soundPlayed) {
                  this.soundPlayed = true;
                  level.m_7785_(
                          this.position.f_82479_,
                          this.position.f_82480_,
                          this.position.f_82481_,
                          ModSounds.ITEM_GUN_BULLET_PASS.get(),
                          SoundSource.PLAYERS,
                          1.0F,
                          1.0F,
                          false
                  );
            }
      }

      @OnlyIn(Dist.CLIENT)
      public void render(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, float partialTicks) {
            Vec3 lerpedPos = VectorUtil.lerpVec(this.position, this.previousPosition, (double) partialTicks);
            // The line runs from the translated origin along the last tick's movement, so its
            // length equals the distance covered in that tick.
            Vec3 direction = this.position.m_82546_(this.previousPosition);
            stack.m_85836_();
            RenderUtil.translateToCamera(minecraft, stack, lerpedPos);
            RenderSystem.disableCull();
            RenderSystem.enableBlend();
            Tesselator tesselator = RenderSystem.renderThreadTesselator();
            BufferBuilder builder = tesselator.m_85915_();
            RenderSystem.setShader(GameRenderer::m_172757_);
            builder.m_166779_(VertexFormat.Mode.LINES, DefaultVertexFormat.f_85815_);
            RenderSystem.lineWidth(this.lineWidth);
            Matrix4f matrix4f = stack.m_85850_().m_252922_();
            builder.m_252986_(matrix4f, 0.0F, 0.0F, 0.0F).m_193479_(this.color).m_5752_();
            builder.m_252986_(matrix4f, (float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_)
                  .m_193479_(this.color)
                  .m_5752_();
            // After this draw, culling, blending and line width are reset and the pose pushed
            // above is popped, so later rendering starts from its usual state.
            tesselator.m_85914_();
            RenderSystem.disableBlend();
            RenderSystem.enableCull();
            RenderSystem.lineWidth(1.0F);
            stack.m_85849_();
      }

      /**
       * Nine values, 60 bytes: six doubles, two floats and one int, which read must take in
       * exactly this order. Age, the sound flag and the stopped flag are not sent, so a read item
       * starts fresh.
       */
      public void write(@Nonnull FriendlyByteBuf buf) {
            buf.writeDouble(this.position.f_82479_);
            buf.writeDouble(this.position.f_82480_);
            buf.writeDouble(this.position.f_82481_);
            buf.writeDouble(this.end.f_82479_);
            buf.writeDouble(this.end.f_82480_);
            buf.writeDouble(this.end.f_82481_);
            buf.writeFloat(this.lineWidth);
            buf.writeFloat(this.lerpSpeed);
            buf.writeInt(this.color);
      }

      @Nonnull
      public static TrackedItem read(@Nonnull FriendlyByteBuf buf) {
            // Java evaluates arguments left to right, so each Vec3 takes x, y and z in the order
            // write sent them.
            return new TrackedItem(
                  new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                  new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                  buf.readFloat(),
                  buf.readFloat(),
                  buf.readInt()
            );
      }

      public int getAge() {
            return this.age;
      }

      public int getColor() {
            return this.color;
      }
}
