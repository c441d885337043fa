/*
 * Renders carried placeables through the shared Geo block path. It adds a roll that follows how
 * far the holder's head yaw differs from the entity's own yaw, scaled by the entity's animation
 * progress.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class SwayingEntityRenderer extends AbstractGeoEntityRenderer<CarriedPlaceableEntity> {
    public SwayingEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void applyTransform(CarriedPlaceableEntity target, PlaceableType<?> data, PoseStack poseStack) {
        Entity holdingEntity = target.getHolder();
        if (holdingEntity == null) {
        } else {
            // The type is read from the entity, not from the data parameter.
            PlaceableType<?> type = target.getPlaceableType();
            float update = target.getAnimationTicks() / type.animationDuration;
            float animationPitch = 0.35F;
            float bodyRot = target.getYRot();
            float sway = holdingEntity.getYHeadRot();
            // Roll by the difference between the entity's yaw and the holder's head yaw
            float adjustedRoll = animationPitch * (bodyRot - sway);
            // Example: entity yaw 90 and holder head yaw 80 give 0.35 × 10 = 3.5 degrees, and at
            // half the animation duration 1.75 degrees. Without a holder, no roll is added.
            poseStack.mulPose(Axis.ZP.rotationDegrees(adjustedRoll * update));
        }
    }
}
