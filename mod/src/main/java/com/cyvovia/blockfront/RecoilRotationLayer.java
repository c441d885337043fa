/*
 * Adds gun recoil to the X rotation of flagged bones in first person. Only applyBoneTransform does
 * any work. For first-person bones with flag bit 256 on a GunItem stack, it asks the gun for a
 * recoil pitch from the last float argument. It converts that pitch from degrees to radians and
 * adds it to the bone's X rotation. The other three hooks return false or do nothing.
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

import software.bernie.geckolib.cache.object.GeoBone;

public class RecoilRotationLayer<T extends AnimatableItem<T>> extends RenderLayer<T> {

   public RecoilRotationLayer(GeoRenderer<T> pRenderer) {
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
      if (!transforms.firstPerson()) return;
      if ((GeoBoneFlags.getOrComputeFlags(bone) & 256) == 0) return;
      if (!(item.getItem() instanceof GunItem gun)) return;
      // The recoil value is derived from the last float parameter.
      float recoilPitch = gun.getRecoilPitch(pitch);
      // The value is added to the existing rotation rather than replacing it. For example, a
      // recoil pitch of 5 adds 5 × π/180 ≈ 0.0873 radians.
      bone.setRotX(bone.getRotX() + recoilPitch * (float) (Math.PI / 180.0));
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
      // This layer draws nothing extra for bone overlays, buffered bones or item overlays.
      return false;
   }

   @Override
   public boolean renderBufferedBone(
      @NotNull Minecraft mc,
      @NotNull PoseStack stack,
      @NotNull MultiBufferSource bufferSource,
      @NotNull GeoBone bone,
      @NotNull T animatable,
      @NotNull ItemStack stack2,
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
