/*
 * Adds a small two-axis wobble to a vehicle's model while its engine runs or its lights are on.
 * When both are off, it returns without touching the pose.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class WobblingEntityRenderer extends GeoEntityRenderer<AbstractVehicle> {

    public WobblingEntityRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void applyAnimation(AbstractVehicle entity, VehicleType<?> config, PoseStack poseStack) {
        if (!entity.isEngineRunning() && !entity.isLightsOn()) {
            return;
        }

        // Calculate sway using animation ticks, offset per entity
        float time = RenderUtil.getAnimationTicks() + entity.m_19879_() * 2.0f;
        // Each angle is the product of two sines with different periods, so it stays within ±1 and
        // within ±1/3 after the division. The per-entity offset of 2 × id keeps vehicles out of
        // phase. At time 0, both angles are 0.
        float engineSinX = (float) Math.sin(time / 3F);
        float swaySinX = engineSinX * (float) Math.sin(time / 4F);
        float engineSinZ = (float) Math.sin(time / 5F);
        float swaySinZ = engineSinZ * (float) Math.sin(time / 6F);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(swaySinX / 3));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(swaySinZ / 3));
    }
}
