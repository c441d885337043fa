/*
 * Keeps two static lists of bullet and shell-eject particles and draws them at a flagged bone of
 * the first-person gun. spawn creates the particles, ticks each one once and appends it.
 * removeExpired ticks every particle and drops those whose tick returns true, so it is what
 * advances and ages them. renderBoneOverlay draws both lists in a pushed pose placed at the bone's
 * first vertex and flipped 180 degrees about X. Because the lists are static, every instance of
 * this layer shares and draws the same particles.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.mutable.MutableInt;
import org.jetbrains.annotations.NotNull;
import org.joml.Vector2f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;

public class ParticleEffectLayer<T extends AnimatableItem<T>> extends RenderLayer<T> {

   @NotNull
   private static final List<BulletParticle> effects = new ObjectArrayList<>();
   @NotNull
   private static final List<ShellEjectParticle> shellEjects = new ObjectArrayList<>();

   public ParticleEffectLayer(@NotNull GeoRenderer<T> renderer) {
      super(renderer);
   }

   public static void removeExpired() {
      // tick runs as the removal predicate, so each call advances every particle once and removes
      // those reporting true.
      effects.removeIf(BulletParticle::tick);
      shellEjects.removeIf(ShellEjectParticle::tick);
   }

   public static void spawn(@NotNull Random random, @NotNull String casingId, boolean bulletLoaded) {
      BulletParticle particle = new BulletParticle(
         new Vector2f(1.0F, -1.0F + -0.2F * random.nextFloat()), casingId, bulletLoaded
      );
      // Each particle is ticked once before it is stored, and the result of that first tick is
      // ignored, so it is always added.
      particle.tick();
      effects.add(particle);
      // A bullet particle is added on every spawn, but a shell eject is added only when the
      // particles config is enabled.
      if (ClientConfig.particles.isEnabled()) {
         ShellEjectParticle eject = new ShellEjectParticle(random, bulletLoaded);
         eject.tick();
         shellEjects.add(eject);
      }
   }

   @Override
   public void applyBoneTransform(
      @NotNull Minecraft mc,
      @NotNull PoseStack matrixStack,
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
      @NotNull ItemStack itemStack,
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
      // Drawing happens only in first person, for bones with bit 32, on calls where nextBuffer is
      // false.
      if (transforms.firstPerson() && (GeoBoneFlags.getOrComputeFlags(bone) & 32) != 0 && !nextBuffer) {
         // The first vertex of the first quad of the first cube gives the origin shared by both
         // particle lists.
         Vector3f pivot = bone.getCubes().getFirst().quads()[0].vertices()[0].position();
         stack.pushPose();
         stack.translate(pivot.x(), pivot.y(), pivot.z());
         stack.mulPose(Axis.XP.rotationDegrees(180.0F));
         // Bullet particles receive only the last float argument, while shell ejects receive the
         // first and the last.
         effects.forEach(particle -> particle.render(stack, graphics, b));
         shellEjects.forEach(particle -> particle.render(stack, graphics, r, b));
         // Popping here undoes the translation and flip, so they do not carry over to later bones.
         stack.popPose();
         // This is the one case in which the method returns true.
         return true;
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
      @NotNull PlayerClassData classData
   ) {
      return false;
   }
}
