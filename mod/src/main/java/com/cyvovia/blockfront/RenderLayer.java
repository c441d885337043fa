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

/**
 * A layer of an animatable item's renderer. The renderer calls each hook per bone (or per item);
 * a hook that has nothing to do leaves the pose alone and returns false (not handled).
 */
public abstract class RenderLayer<T extends AnimatableItem<T>> {

    @NotNull
    protected final GeoRenderer<T> renderer;

    protected RenderLayer(@NotNull GeoRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void applyBoneTransform(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull GeoBone bone, @NotNull ItemStack stack,
                                   @NotNull ItemDisplayContext context, @NotNull T animatable, float partialTick, float a, float b, float c) {
    }

    public boolean renderBoneOverlay(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull GuiGraphics graphics, @NotNull GeoBone bone,
                                     @NotNull ItemStack stack, @NotNull ItemDisplayContext context, @NotNull T animatable, boolean nextBuffer,
                                     int light, int overlay, int color, float r, float g, float b) {
        return false;
    }

    public boolean renderBufferedBone(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource,
                                      @NotNull GeoBone bone, @NotNull T animatable, @NotNull ItemStack stack, @NotNull ResourceLocation texture,
                                      @NotNull ItemDisplayContext context, @NotNull VertexConsumer vertexConsumer, boolean nextBuffer,
                                      float partialTick, int light, int overlay, int color) {
        return false;
    }

    public boolean renderItemOverlay(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull ItemStack stack, MutableInt currentIndex,
                                     @Nullable SightProperties sightProperties, @NotNull ItemDisplayContext context,
                                     @NotNull PlayerClassData classData) {
        return false;
    }
}
