/*
 * Shifts and picks bullet bones of a gun model by how much ammo is loaded, and only
 * renderBoneOverlay does any work. It reads the bone's flag bits from GeoBoneFlags. It takes the
 * ammo count from ReloadTracker in first person and from the item stack otherwise, then turns it
 * into the empty fraction of the magazine. That fraction moves bones with bit 64 along the gun's
 * magazine offset. Bones with bit 128 named bullet<N> get true or false by comparing N with the
 * ammo count.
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
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

public class BulletBoneLayer<T extends AnimatableItem<T>> extends RenderLayer<T> {

   public BulletBoneLayer(GeoRenderer<T> pRenderer) {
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
      int flags = GeoBoneFlags.getOrComputeFlags(bone);
      // 192 is 64 | 128, so a bone with neither bit returns false before the gun is looked up.
      if ((flags & 192) == 0) {
         return false;
      } else if (!(animatable instanceof GunItem gunItem)) {
         return false;
      } else if (gunItem.hasBulletBones() && !gunItem.isBulletsHidden()) {
         int clipSize = gunItem.getMagazineSize();
         float ammo;
         // First person reads the running clip count from ReloadTracker, while every other context
         // reads the ammo stored on this stack.
         if (transforms.firstPerson()) {
            ammo = ReloadTracker.getClipAmmo();
         } else {
            ammo = GunItem.getAmmo(item);
         }

         // Empty fraction: a 30-round magazine holding 12 gives f = 1 - 12/30 = 0.6. Ammo is a
         // float, so this is not integer division. A full magazine gives 0 and an empty one gives
         // 1.
         float f = 1.0F - ammo / clipSize;
         if ((flags & 64) != 0) {
            Vector3f offset = gunItem.getMagazineOffset();
            // No push or pop surrounds this, so the translation stays on the pose stack the caller
            // passed in. At f = 0 it moves nothing, and at f = 1 it applies the whole offset.
            stack.translate(offset.x * f, offset.y * f, offset.z * f);
         }

         if ((flags & 128) != 0) {
            // Bullet bones are named "bullet<N>"
            int bulletNumber;
            try {
               // replace strips every occurrence of "bullet", so "bullet7" gives 7, while a name
               // like "bullet_a" fails to parse and returns false.
               bulletNumber = Integer.parseInt(bone.getName().replace("bullet", ""));
            } catch (NumberFormatException e) {
               return false;
            }

            // Counting down, bullet N is true when N > ammo - 1: with 3 rounds, N 3 and up are
            // true and 0 to 2 are false. Otherwise the test is N < clipSize - ammo: with 30 and 27
            // rounds, N 0 to 2 are true.
            return gunItem.isCountingDown() ? (float)bulletNumber > ammo - 1.0F : (float)bulletNumber < (float)clipSize - ammo;
         } else {
            return false;
         }
      } else {
         return false;
      }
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
