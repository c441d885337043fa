/*
 * A HUD overlay for a local player riding a VehicleEntity while the f_91066_.m_92176_() check
 * passes. It renders the player's seat cube map as the view from the vehicle. Its rotation
 * combines the lerped vehicle pitch and yaw relative to the camera entity, the lerped tilt, yaw
 * offsets from the parts linked to the seat, sine-based sway scaled by rideAmount, and summed
 * shake offsets. If the vehicle is low on health, a pulsing full-screen damage texture follows.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.CubeMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.joml.Vector3f;

public final class VehicleDamageOverlay implements IGuiOverlay {

    private static final ResourceLocation DAMAGE_TEXTURE = ResourceHelper.location("textures/gui/overlay/vehicledamage.png");

    public static void renderVehicleDamage(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics stack, @Nonnull LocalPlayer player, @Nonnull VehicleEntity vehicle, float partialTick, int screenWidth, int screenHeight) {
        VehicleType vehicleType = vehicle.getVehicleType();

        // A rider with no seat, or a seat whose key finds no cube map, gets nothing, not even the
        // damage tint.
        SeatEntity seat = vehicle.getSeat((Entity) player);
        if (seat == null) {
            return;
        }

        CubeMap cubeMap = CubeMaps.get(seat.getCubeMapKey());
        if (cubeMap == null) {
            return;
        }

        // The seat number is the player's index in the m_20197_ list, or -1 if the player is
        // absent. It decides which parts turn the view.
        int seatNumber = vehicle.m_20197_().indexOf(player);

        float currentTime = RenderUtil.getRenderTime();
        float rideAmount = VectorUtil.lerpFloat(HeldItemClientTicker.rideAmount, HeldItemClientTicker.prevRideAmount, partialTick);
        // wave1 is shifted to 0..2, so wave2 stays within ±2 and wave4 within ±1. After the 0.1
        // and 0.2 factors, both sway terms stay within ±0.2 before rideAmount scales them.
        float wave1 = (float) Math.sin(currentTime / 2.8) + 1.0F;
        float wave2 = (float) Math.sin(currentTime / 3.2F) * wave1;
        float wave3 = (float) Math.sin(currentTime / 2.4F);
        float wave4 = (float) Math.sin(currentTime / 3.6F) * wave3;

        float rideMultAMP1 = 0.1F * wave2;
        float rideMultAMP2 = 0.2F * wave4;

        float rideAddAMP1 = rideMultAMP1 * rideAmount;
        float rideAddAMP2 = rideMultAMP2 * rideAmount;

        Entity targetCameraEntity = minecraft.m_91288_();
        float interpolatedPitch = VectorUtil.lerpFloat(vehicle.m_146909_(), vehicle.f_19860_, partialTick);
        // Yaw is taken relative to the camera entity, so facing along the vehicle gives about
        // zero.
        float interpolatedYaw = VectorUtil.lerpFloat(vehicle.m_146908_(), vehicle.f_19859_, partialTick) - targetCameraEntity.m_146908_();

        VehicleTilt vehicleTilt = vehicle.getTilt();

        // Despite its name, prevVehicleTilt holds the current tilt and vehicleTilt2 the previous
        // one. This matches the current-then-previous order of the other lerpFloat calls.
        Vec2 prevVehicleTilt = vehicleTilt.tilt;
        Vec2 vehicleTilt2 = vehicleTilt.prevTilt;
        Vec2 vehicleTilt3 = new Vec2(
                VectorUtil.lerpFloat(prevVehicleTilt.f_82470_, vehicleTilt2.f_82470_, partialTick),
                VectorUtil.lerpFloat(prevVehicleTilt.f_82471_, vehicleTilt2.f_82471_, partialTick)
        );

        // Tilt x adds to pitch, while tilt y is subtracted from yaw.
        interpolatedPitch += vehicleTilt3.f_82470_;
        interpolatedYaw += -vehicleTilt3.f_82471_;

        for (TankPart part : vehicleType.parts) {
            // Only parts whose ownerSeat is this seat, or whose seats list contains it, add their
            // yaw offset.
            if (part.ownerSeat != seatNumber && !part.seats.contains(seatNumber)) {
                continue;
            }

            interpolatedYaw += part.getYawOffset(partialTick);
        }

        Vector3f offset = ShakeEffect.sumOffsets(partialTick);
        // Pitch is negated, then sway term 1 and shake x are added to it, while sway term 2 and
        // shake y are added to yaw.
        cubeMap.m_108849_(minecraft, -interpolatedPitch + rideAddAMP1 + offset.x, interpolatedYaw + rideAddAMP2 + offset.y, 1.0F);

        if (vehicle.isLowHealth()) {
            // The tint alpha pulses between 0 and 0.75, and is 0.375 when the sine is zero.
            float alpha = 0.75F * (float) ((Math.sin(currentTime / 6.0F) + 1.0) / 2.0);
            RenderUtil.drawTexture(stack, DAMAGE_TEXTURE, 0.0F, 0.0F, screenWidth, screenHeight, alpha);
        }
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics stack, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }

        // Rendering continues only if the camera check passes and m_20202_ is a VehicleEntity,
        // bound here as vehicle.
        if (!minecraft.f_91066_.m_92176_().m_90612_() || !(player.m_20202_() instanceof VehicleEntity vehicle)) {
            return;
        }

        renderVehicleDamage(minecraft, stack, player, vehicle, partialTick, screenWidth, screenHeight);
    }
}
