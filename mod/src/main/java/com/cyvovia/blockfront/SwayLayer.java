/*
 * Feeds a flagged gun bone's animated rotation and position into the static rotation fields of
 * CameraOffsets in first person, then scales the bone's own vectors. Only applyBoneTransform does
 * work, and only for first-person GunItem bones with flag bit 1024. Bit 2048 zeroes the three
 * CameraOffsets rotations first, so such a bone starts a new sum. Flagged bones without it add to
 * the running total, which makes the order in which bones are visited matter. The yaw argument
 * scales every contribution.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.mutable.MutableInt;
import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;

public class SwayLayer<T extends AnimatableItem<T>> extends RenderLayer<T> {

   public SwayLayer(GeoRenderer<T> pRenderer) {
      super(pRenderer);
   }

   @Override
   public void applyBoneTransform(
      @NotNull Minecraft mc,
      @NotNull PoseStack stack,
      @NotNull GeoBone bone,
      @NotNull ItemStack item,
      @NotNull ItemDisplayContext transforms,
      @NotNull T animatable,
      float partialTicks,
      float yaw,
      float cameraPitch,
      float pitch
   ) {
      if (!transforms.firstPerson()) {
         return;
      }
      int flags = GeoBoneFlags.getOrComputeFlags(bone);
      if ((flags & 1024) == 0) {
         return;
      }
      if (!(item.getItem() instanceof GunItem)) {
         return;
      }
      float breathSpeed = 0.1F;
      Vector3d rot = bone.getRotationVector();
      Vector3d pos = bone.getPositionVector();
      boolean reset = (flags & 2048) != 0;
      // A bone without bit 2048 adds onto whatever earlier bones left in CameraOffsets.
      if (reset) {
         CameraOffsets.rotX = 0.0F;
         CameraOffsets.rotY = 0.0F;
         CameraOffsets.rotZ = 0.0F;
      }
      // breathSpeed is the float 0.1, widened to double here: rot.x 0.5 with yaw 1 adds 0.05.
      // These values are read before the vectors are scaled below.
      CameraOffsets.rotX += (float)(rot.x * breathSpeed * yaw);
      CameraOffsets.rotY += (float)(rot.y * breathSpeed * yaw);
      CameraOffsets.rotZ += (float)(rot.z * breathSpeed * yaw);
      // Only rotX takes a position term, and a negative one: pos.y 0.25 with yaw 1 subtracts 3.
      CameraOffsets.rotX += (float)(-pos.y * 12.0 * yaw);
      // Scale the bone's own vectors by the same factor
      pos.mul(yaw);
      // A yaw of 0.5 halves both vectors, and a yaw of 0 zeroes them along with all the
      // contributions above.
      rot.mul(yaw);
   }

   @Override
   public boolean renderBoneOverlay(
      @NotNull Minecraft mc,
      @NotNull PoseStack stack,
      @NotNull GuiGraphics graphics,
      @NotNull GeoBone bone,
      @NotNull ItemStack item,
      @NotNull ItemDisplayContext transforms,
      @NotNull T animatable,
      boolean nextBuffer,
      int light,
      int overlay,
      int color,
      float r,
      float g,
      float b
   ) {
      return false;
   }

   @Override
   public boolean renderBufferedBone(
      @NotNull Minecraft mc,
      @NotNull PoseStack stack,
      @NotNull MultiBufferSource bufferSource,
      @NotNull GeoBone bone,
      @NotNull T animatable,
      @NotNull ItemStack itemStack,
      @NotNull ResourceLocation texture,
      @NotNull ItemDisplayContext transforms,
      @NotNull VertexConsumer vertexConsumer,
      boolean nextBuffer,
      float partialTicks,
      int light,
      int overlay,
      int color
   ) {
      return false;
   }

   @Override
   public boolean renderItemOverlay(
      @NotNull Minecraft mc,
      @NotNull PoseStack stack,
      @NotNull ItemStack item,
      MutableInt currentIndex,
      @Nullable SightProperties sightProperties,
      @NotNull ItemDisplayContext transforms,
      @NotNull PlayerClassData playerClass
   ) {
      return false;
   }
}
