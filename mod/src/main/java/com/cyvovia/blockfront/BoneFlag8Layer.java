/*
 * Item render layer that only does anything in the GUI bone hook, where it checks the bit with
 * value 8 in the flags BoneFlags reads for the bone. The world bone hook has an empty body, and
 * the buffered-bone and whole-item hooks return false for every input. Apart from the renderer
 * passed to ItemRenderLayer, it holds no fields.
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

public class BoneFlag8Layer<T extends AnimatedItem<T>> extends ItemRenderLayer<T> {
   public BoneFlag8Layer(AnimatedItemRenderer<T> renderer) {
      super(renderer);
   }

   /**
    * Empty body, so bones rendered outside the GUI path are left untouched by this layer.
    */
   @Override
   public void onRenderBone(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull GeoBone geoBone, @NotNull ItemStack itemStack, @NotNull ItemDisplayContext itemDisplayContext, @NotNull T item, float partialTick, float x, float y, float z) {
   }

   @Override
   public boolean onRenderBoneGui(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, @NotNull GeoBone geoBone, @NotNull ItemStack itemStack, @NotNull ItemDisplayContext itemDisplayContext, @NotNull T item, boolean flag, int light, int overlay, int color, float partialTick, float x, float y) {
      // Only bit 8 matters: flags 12 (binary 1100) give 8 and true, while flags 7 (binary 0111)
      // give 0 and false.
      return (BoneFlags.getFlags(geoBone) & 8) != 0;
   }

   @Override
   public boolean onRenderBoneBuffered(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull MultiBufferSource multiBufferSource, @NotNull GeoBone geoBone, @NotNull T item, @NotNull ItemStack itemStack, @NotNull ResourceLocation resourceLocation, @NotNull ItemDisplayContext itemDisplayContext, @NotNull VertexConsumer vertexConsumer, boolean flag, float partialTick, int light, int overlay, int color) {
      // Returns false for every bone and buffer combination.
      return false;
   }

   @Override
   public boolean onRenderItem(@NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull ItemStack itemStack, @NotNull MutableInt mutableInt, @Nullable ItemSource itemSource, @NotNull ItemDisplayContext itemDisplayContext, @NotNull ItemContext itemContext) {
      // Returns false regardless of the item stack or context.
      return false;
   }
}
