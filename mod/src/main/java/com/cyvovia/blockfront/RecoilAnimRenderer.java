/*
 * Applies a gun's recoil animation to the bone named "main" and passes it to camera and bipod code
 * through shared static fields. For stacks holding a GunItem, the incoming rotation and position
 * are first added, scaled, into CameraShake's rotation totals. They are then scaled by partialTick
 * in place and written onto the bone, and the resulting rotation is copied into
 * WobbleBoneRenderer's bipod offsets. Other bones and non-gun stacks are left unchanged. The
 * overlay, texture and light hooks do no work.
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

public class RecoilAnimRenderer<T extends AnimatableGun<T>> extends AbstractBoneRenderer<T> {
    
    public RecoilAnimRenderer(GeoItemRenderer2<T> geoItemRenderer) {
        super(geoItemRenderer);
    }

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
        String boneName = geoBone.getName();
        // This is an exact, case-sensitive match; any other bone returns before any shared state
        // is touched.
        if (!boneName.equals("main")) return;

        // Only gun stacks feed the camera and the bone; for other items the vectors and statics
        // stay as they were.
        if (itemStack.m_41720_() instanceof GunItem) {
            float strength = 0.1f;

            // These lines add to the CameraShake totals rather than setting them, so the effect
            // builds up across calls. With rot.x 2, partialTick 0.5 and strength 0.1, rotationX
            // grows by 0.1.
            CameraShake.rotationX += (float) (animationRot.x * strength * partialTick);
            CameraShake.rotationY += (float) (animationRot.y * strength * partialTick);
            CameraShake.rotationZ += (float) (animationRot.z * strength * partialTick);

            // Vertical recoil also tilts the camera: pos.y 0.1 at partialTick 0.5 takes 0.3 off
            // rotationX. These reads must stay before the two mul calls below, or the factor would
            // apply twice.
            CameraShake.rotationX += (float) (-animationPos.y * 6.0 * partialTick);
            // The caller's vectors are scaled in place, so the caller sees the scaled values after
            // this returns; rot.x 2 at 0.5 becomes 1.
            animationPos.mul(partialTick);
            animationRot.mul(partialTick);

            // The bone receives the scaled values, not the raw animation values used for the
            // camera above.
            geoBone.setModelPosition(animationPos);
            geoBone.updateRotation((float) animationRot.x, (float) animationRot.y, (float) animationRot.z);
            // The scaled rotation is shared through static fields, which hold the values from the
            // last "main" bone processed on a gun stack.
            WobbleBoneRenderer.bipodOffsetX = (float) animationRot.x;
            WobbleBoneRenderer.bipodOffsetY = (float) animationRot.y;
            WobbleBoneRenderer.bipodOffsetZ = (float) animationRot.z;
        }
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
        // No bone is flagged from the overlay hook.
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
        return false;
    }
}
