/*
 * Tilts a fixed turret's model by the gap between its own yaw and its driver's yaw, scaled by how
 * far the throttle is toward maxForwardSpeed. When there is no driver, no rotation is applied.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

public class SwingingEntityRenderer extends GeoEntityRenderer<AbstractFixedTurret> {

    public SwingingEntityRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void applyAnimation(AbstractFixedTurret entity, VehicleType<?> config, PoseStack poseStack) {
        Entity driver = entity.getDriver();
        if (driver == null) {
            return;
        }

        VehicleType vehicleConfig = entity.getVehicleConfig();
        // For example, with the throttle at half of maxForwardSpeed, yRot 100 and sittingYaw 80,
        // the angle is 20 × 0.35 × 0.5 = 3.5.
        float forwardSpeedRatio = entity.getThrottle() / vehicleConfig.maxForwardSpeed;

        float yRot = entity.m_146908_();
        float sittingYaw = driver.m_6080_();

        poseStack.m_252781_(Axis.f_252403_.m_252977_((yRot - sittingYaw) * 0.35f * forwardSpeedRatio));
    }
}
