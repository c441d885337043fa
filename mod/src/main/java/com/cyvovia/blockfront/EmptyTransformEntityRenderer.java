/*
 * Renders static placeable entities through the shared Geo block path, with no extra per-type
 * transform.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class EmptyTransformEntityRenderer extends AbstractGeoEntityRenderer<StaticPlaceableEntity> {
    public EmptyTransformEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void applyTransform(StaticPlaceableEntity target, PlaceableType<?> data, PoseStack poseStack) {
        if (target.isPlaced() || target.isBeingPlaced());
    }
}
