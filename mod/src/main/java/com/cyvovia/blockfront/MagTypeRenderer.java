/*
 * Picks among magazine variant bones by name. Bones whose names begin with "mag_type" are compared
 * against the magazine type stored on a GunItem stack, and the overlay hook returns true for each
 * variant that does not match it. Ordinary bones, non-gun stacks and calls with shouldRenderAnyway
 * set all get false. The transform, texture and light hooks do no work.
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

public class MagTypeRenderer<T extends AnimatableGun<T>> extends AbstractBoneRenderer<T> {
    
    public MagTypeRenderer(GeoItemRenderer2<T> geoItemRenderer) {
        super(geoItemRenderer);
    }

    /**
     * No transform is applied to any bone, so variant bones keep their animated pose.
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
        String boneName = geoBone.getName();
        // The prefix test comes first, so ordinary bones leave without reading the stack.
        // shouldRenderAnyway forces false for variant bones as well, skipping the type comparison.
        if (!boneName.startsWith("mag_type") || shouldRenderAnyway) return false;

        // Only a GunItem stack has a magazine type to compare with; any other item falls through
        // to false.
        if (itemStack.m_41720_() instanceof GunItem) {
            // With magazine type "drum", bone "mag_type_drum" gives false and "mag_type_box" gives
            // true. Because this is a prefix test, type "1" would also match "mag_type_10".
            return !boneName.startsWith("mag_type_" + GunItem.getMagType(itemStack));
        }

        return false;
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
        // Texture rendering is never claimed for any bone, variant or not.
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
        // Light is left untouched in every case.
        return false;
    }
}
