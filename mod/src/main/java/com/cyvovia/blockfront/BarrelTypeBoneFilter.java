/*
 * Render layer for animated gun items whose only working hook is renderBoneOverlay. That hook
 * answers true for a bone when three things hold: the bone's computed flags carry bit 16, the call
 * is not unlit, and the bone's name does not match the barrel type stored on the stack.
 * applyBoneTransform leaves every bone untouched. renderBufferedBone and renderItemOverlay always
 * answer false.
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

public class BarrelTypeBoneFilter<T extends AnimatableItem<T>> extends RenderLayer<T> {
   public BarrelTypeBoneFilter(GeoRenderer<T> renderer) {
      super(renderer);
   }

   @Override
   public void applyBoneTransform(
      @NotNull Minecraft minecraft, @NotNull PoseStack matrixStack, @NotNull GeoBone bone, @NotNull ItemStack item,
      @NotNull ItemDisplayContext transformType, @NotNull T animatable, float partialTick,
      float packedLight, float packedOverlay, float colour
   ) {
   }

   @Override
   public boolean renderBoneOverlay(
      @NotNull Minecraft minecraft, @NotNull PoseStack matrix, @NotNull GuiGraphics gui, @NotNull GeoBone bone,
      @NotNull ItemStack itemStack, @NotNull ItemDisplayContext transformType, @NotNull T animatable,
      boolean unlit, int lightEnv, int overlayEnv, int colour,
      float partialTick, float packedLight2, float packedOverlay2
   ) {
      int boneFlags = GeoBoneFlags.getOrComputeFlags(bone);
      // A bone without bit 16 answers false before the item is looked at. An unlit call answers
      // false for any bone, flagged or not.
      return (boneFlags & 16) == 0 ? false : !unlit && this.shouldHideBone(bone, itemStack);
   }

   // Hides barrel bones that do not match the gun's current barrel type
   private boolean shouldHideBone(@NotNull GeoBone bone, @NotNull ItemStack item) {
      // Suppose a gun's BARREL component is "long". A bone named "barrel_type_long_tip" keeps the
      // prefix and yields false, while "barrel_type_short" yields true. With no component the
      // prefix shrinks to "barrel_type_", so only flagged bones without that prefix yield true.
      // Items that are not a GunItem always yield false.
      return !(item.getItem() instanceof GunItem)
         ? false
         : !bone.getName().startsWith("barrel_type_" + item.getOrDefault(ComponentTypes.BARREL, ""));
   }

   @Override
   public boolean renderBufferedBone(
      @NotNull Minecraft minecraft, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource,
      @NotNull GeoBone bone, @NotNull T animatable, @NotNull ItemStack item,
      @NotNull ResourceLocation texture, @NotNull ItemDisplayContext transformType,
      @NotNull VertexConsumer consumer, boolean isMainTexture,
      float partialTick, int packedLight, int packedOverlay, int color
   ) {
      return false;
   }

   @Override
   public boolean renderItemOverlay(
      @NotNull Minecraft minecraft, @NotNull PoseStack matrix, @NotNull ItemStack attachment,
      @NotNull MutableInt count, @Nullable SightProperties scopeProperties,
      @NotNull ItemDisplayContext transformType, @NotNull PlayerClassData playerData
   ) {
      return false;
   }
}
