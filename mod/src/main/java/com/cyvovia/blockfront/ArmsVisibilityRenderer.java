/*
 * Flags the bone named "arms" from the overlay hook. That hook returns true for that bone and
 * false for every other one. The transform hook changes nothing, and the texture and light hooks
 * return false in every case. The class keeps no fields of its own; the renderer passed in goes
 * straight to the superclass constructor.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.mutable.MutableInt;
import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;

import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * The type parameter binds the renderer to one animatable gun type, the same one as the
 * GeoItemRenderer2 it is built with.
 */
public class ArmsVisibilityRenderer<T extends AnimatableGun<T>> extends AbstractBoneRenderer<T> {

    public ArmsVisibilityRenderer(GeoItemRenderer2<T> geoItemRenderer) {
        super(geoItemRenderer);
    }

    /**
     * No pose stack, bone or vector change happens here, so the arms bone keeps whatever the
     * animation gives it.
     */
    @Override
    public void applyBoneTransform(
            @Nonnull Minecraft minecraft,
            @Nonnull PoseStack poseStack,
            @Nonnull GeoBone geoBone,
            @Nonnull ItemStack itemStack,
            @Nonnull ItemDisplayContext context,
            @Nonnull T animatableGun,
            float deltaTime,
            float partialTick,
            @Nonnull Vector3d animationPos,
            @Nonnull Vector3d animationRot,
            float angleX,
            float angleY
    ) {
    }

    @Override
    public boolean renderBoneOverlay(
            @Nonnull Minecraft minecraft,
            @Nonnull GuiGraphics gui,
            @Nonnull GeoBone geoBone,
            @Nonnull ItemStack itemStack,
            @Nonnull ItemDisplayContext context,
            @Nonnull T animatableGun,
            boolean shouldRenderAnyway,
            int partialTick,
            int light,
            float r,
            float g,
            float b,
            float a,
            float partialTick2
    ) {
        // The comparison ignores case, so "Arms" and "ARMS" also match, but a longer name such as
        // "arms_left" does not. The result depends on the bone name alone, not on the stack,
        // context, light or colour arguments.
        return geoBone.getName().equalsIgnoreCase("arms");
    }

    @Override
    public boolean renderBoneTexture(
            @Nonnull Minecraft minecraft,
            @Nonnull PoseStack poseStack,
            @Nonnull GeoBone geoBone,
            @Nonnull ItemStack itemStack,
            @Nonnull ResourceLocation texturePath,
            @Nonnull ItemDisplayContext context,
            @Nonnull VertexConsumer buffer,
            boolean shouldRenderAnyway,
            float partialTick,
            int light,
            int overlay,
            float r,
            float g,
            float b,
            float a
    ) {
        // No bone is ever claimed for texture rendering.
        return false;
    }

    @Override
    public boolean adjustLight(
            @Nonnull Minecraft minecraft,
            @Nonnull PoseStack poseStack,
            @Nonnull ItemStack itemStack,
            @Nonnull MutableInt light,
            @Nullable SightSettings sightSettings,
            @Nonnull ItemDisplayContext context,
            @Nonnull PlayerState playerState
    ) {
        // The light holder is left untouched and false is reported whatever the sight settings or
        // player state.
        return false;
    }
}
