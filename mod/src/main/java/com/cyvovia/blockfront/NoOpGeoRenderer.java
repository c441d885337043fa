/*
 * Vehicle renderer that draws the vehicle's block with only the base class transforms, leaving
 * applyBlockTransform with no effect on the pose.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class NoOpGeoRenderer extends AbstractGeoEntityRenderer<AbstractVehicle> {
    public NoOpGeoRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void applyBlockTransform(AbstractVehicle vehicle, ModComponent<?> component, PoseStack pose) {
        // No extra transform is applied for this vehicle
        if (!vehicle.isDestroyed() && !vehicle.isLocked()) {
        }
    }
}
