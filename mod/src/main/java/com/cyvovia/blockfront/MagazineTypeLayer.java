/*
 * Decides which magazine-variant bones of a gun model match the magazine type stored on the item
 * stack. renderBoneOverlay acts only on bones flagged with GeoBoneFlags.MAG_TYPE, on calls with
 * nextBuffer false, for a GunItem stack. It returns true for a bone whose name does not match the
 * stored type and false for one that does. The other hooks do nothing or return false.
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

public class MagazineTypeLayer<T extends AnimatableItem<T>> extends RenderLayer<T> {

   public MagazineTypeLayer(GeoRenderer<T> pRenderer) {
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
      if ((GeoBoneFlags.getOrComputeFlags(bone) & GeoBoneFlags.MAG_TYPE) == 0) return false;
      // Calls with nextBuffer set return false, the same as bones without MAG_TYPE.
      if (nextBuffer) return false;
      if (!(item.getItem() instanceof GunItem)) return false;
      // With a stored type of "drum" the prefix is "mag_type_drum".
      String currentType = "mag_type_" + item.getOrDefault(ComponentTypes.MAGAZINE, "");
      String boneName = bone.getName();
      if (!boneName.startsWith(currentType)) return true;
      // A name matches when it equals the prefix or continues with an underscore. With prefix
      // "mag_type_drum": "mag_type_box" fails the prefix test and gives true, "mag_type_drum"
      // gives false, "mag_type_drum_l" gives false, and "mag_type_drums" gives true.
      return boneName.length() != currentType.length() && boneName.charAt(currentType.length()) != '_';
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
