/*
 * Leans a ridden entity's model around the Z axis by the gap between its yaw and the rider's head
 * yaw, scaled by current speed over the component's max speed. With no rider the pose is left
 * unchanged.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class YawTiltRenderer extends AbstractGeoEntityRenderer<AbstractModEntity> {
    public YawTiltRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void applyBlockTransform(AbstractModEntity vehicle, ModComponent<?> component, PoseStack pose) {
        Entity rider = vehicle.getRider();
        if (rider == null) {
            return;
        }
        ModComponent<?> modComponent = vehicle.getComponent();
        float currentSpeed = vehicle.getCurrentSpeed();
        // At rest this ratio is 0, so no lean is applied.
        float modelSpeed = currentSpeed / modComponent.maxSpeed;
        
        // Add slight lean based on turning when moving
        float vehicleYaw = vehicle.getYRot();
        float riderYaw = rider.getYHeadRot();
        // Wrapping keeps the gap within -180..180, so yaw 350 against 10 gives -20 rather than
        // 340.
        float yawDifference = Mth.wrapDegrees(vehicleYaw - riderYaw);
        
        // For example, a 20-degree gap leans 7 degrees at full speed and 3.5 at half speed.
        float turnLean = yawDifference * 0.35F * modelSpeed;
        pose.mulPose(Axis.ZP.rotationDegrees(turnLean));
    }
}
