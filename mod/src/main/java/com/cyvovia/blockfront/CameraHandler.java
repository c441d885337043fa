/*
 * Adds the mod's camera motion on the client. onComputeCameraAngles first lets the idle sway, walk
 * sway and wind offset helpers write straight into the event's pitch, yaw and roll. It then sums
 * camera shake, horizontal, strafe, vertical and spring bobbing, airborne motion and vehicle tilt
 * into one vector, which is added once at the end. onComputeFov lowers the FOV modifier for gun
 * aiming and zoom and raises it with vehicle speed. Every animated value is interpolated between
 * its previous and current tick value with the partial tick, and the waves are driven by GuiDraw's
 * render time.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Vector3f;

import com.cyvovia.blockfront.common.player.PlayerRoundData;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "bf", value = Dist.CLIENT)
public final class CameraHandler {

    @SubscribeEvent
    public static void onComputeCameraAngles(@Nonnull ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Without a player, or in spectator mode, no motion is added and the event's angles stay
        // as they are.
        if (player == null || player.isSpectator()) {
            return;
        }

        // Variables for calculating bobbing.
        Vector3f bob = new Vector3f(0, 0, 0);
        float partialTicks = (float) event.getPartialTick();
        float t = GuiDraw.getRenderTime();

        // Apply idle and walking sway.
        CameraHandler.applyIdleSway(event, partialTicks, t);
        // applyIdleSway takes (partial tick, time) while applyWalkSway takes (time, partial tick);
        // each call passes its arguments in its own order.
        CameraHandler.applyWalkSway(event, t, partialTicks);

        // Apply the sway offset.
        CameraHandler.applyRecoil(event, partialTicks);

        // Camera shake enters at 85% of its interpolated per-axis value: x to pitch, y to yaw, z
        // to roll.
        bob.add(
                0.85f * MathUtil.lerp(CameraShake.prevPitch, CameraShake.pitch, partialTicks),
                0.85f * MathUtil.lerp(CameraShake.prevYaw, CameraShake.yaw, partialTicks),
                0.85f * MathUtil.lerp(CameraShake.prevRoll, CameraShake.roll, partialTicks)
        );

        // Handle "horizontal" bobbing when walking, also affected by aiming.
        float fov = GunItem.aiming ? 80f : 20f;
        // The mul below scales only the horizontal bobbing, not the camera shake added
        // above.
        if (ClientConfig.viewBobbing.isEnabled()) {
            // Get horizontal bobbing values.
            Vec3 v1 = BobbingPattern.HORIZONTAL.compute(t, fov);

            // Get the bobbing strength.
            float bobbingStrength = ClientConfig.bobbingStrength.getValue();

            // Add bobbing values.
            bob.add(new Vector3f((float) v1.x, (float) v1.y, (float) v1.z).mul(bobbingStrength));
        }

        // Get the strafe-bobbing strength & the bobbing itself.
        float sbs = MathUtil.lerp(FlashConfig.prevStrafeBob, FlashConfig.strafeBob, partialTicks);
        // Strafe bobbing reuses the aiming-dependent parameter (80 when aiming, 20 otherwise),
        // while the vertical bobbing below passes a fixed 1.
        Vec3 v2 = BobbingPattern.STRAFE.compute(t, fov);

        // Add bobbing values.
        bob.add(new Vector3f((float) v2.x, (float) v2.y, (float) v2.z).mul(sbs));

        // Get the vertical-bobbing strength & the bobbing itself.
        float vbs = MathUtil.lerp(FlashConfig.prevVerticalBob, FlashConfig.verticalBob, partialTicks);
        Vec3 v3 = BobbingPattern.VERTICAL.compute(t, 1f);

        // Add bobbing values.
        bob.add(new Vector3f((float) v3.x, (float) v3.y, (float) v3.z).mul(vbs));

        // Get the spring-bobbing strength.
        float sbs2 = MathUtil.lerp(FadeConfig.prevSpringBob, FadeConfig.springBob, partialTicks);

        // Add up bobbing values.
        bob.add(
                (8f + (float) Math.sin(t / 25f) * 1.5f) * sbs2,
                (-4f * (float) Math.sin(t / 50f)) * sbs2,
                (-2 * (float) Math.sin(t / 50f)) * sbs2
        );

        // Define the base speed of the bobbing.
        float fc = 7f;

        // If sneaking, slow down bobbing.
        if (player.isShiftKeyDown() || PlayerRoundData.debugMode) {
            // fc divides time in the airborne waves, so a larger value slows them. sin(t/7)
            // repeats about every 44 time units, sin(t/11) about every 69 when sneaking or in
            // debug mode, and sin(t/5.5) about every 35 when sprinting.
            fc = 11f;
        } else {
            // While sprinting, speed the bobbing up.
            if (player.isSprinting()) {
                fc = 5.5f;
            }
        }

        if (ClientConfig.cameraMotion.isEnabled()) {
            // Flight motion puts a wave at twice the base frequency on pitch and the base wave on
            // roll, both at one fifth strength.
            float tb = MathUtil.lerp(AirborneMotion.prevFlight, AirborneMotion.flight, partialTicks);

            // Sinusoidal waves for flight.
            float mX = (float) Math.sin(t / fc) * tb;

            // Apply flight bobbing.
            bob.add((float) Math.sin(t / (fc / 2f)) * tb * 0.2f, 0f, mX * 0.2f);
        }

        if (ClientConfig.cameraMotion.isEnabled()) {
            // Fall motion has the same shape as flight but lacks the 0.2 factor, so equal strength
            // gives five times the angle.
            float tb = MathUtil.lerp(AirborneMotion.prevFall, AirborneMotion.fall, partialTicks);

            // Sinusoidal waves for falling.
            float mX = (float) Math.sin(t / fc) * tb;

            // Apply falling bobbing.
            bob.add((float) Math.sin(t / (fc / 2f)) * tb, 0f, mX);
        }

        // Handle bobbing for vehicles, inside first person.
        if (player.getVehicle() instanceof Vehicle vehicle && minecraft.options.getCameraType() == CameraType.FIRST_PERSON) {
            VehicleCameraState seatData = vehicle.getCameraState();
            Vec2 m1 = seatData.prevTilt;
            Vec2 m2 = seatData.tilt;
            Vec2 combined = new Vec2(
                    MathUtil.lerp(m1.x, m2.x, partialTicks),
                    MathUtil.lerp(m1.y, m2.y, partialTicks)
            );

            // Tilt x feeds pitch and tilt y feeds roll with the opposite sign, each scaled by 8;
            // yaw is unchanged.
            bob.add(8f * combined.x, 0f, -8f * combined.y);
        }

        // Update the camera's angles.
        event.setPitch(event.getPitch() + bob.x);
        // Added after the helpers, so the summed vector rides on top of the sway and wind already
        // written to the event.
        event.setYaw(event.getYaw() + bob.y);
        event.setRoll(event.getRoll() + bob.z);
    }

    /**
     * Works on the modifier multiplied into the FOV, not on degrees. Example: a modifier of 1.0
     * with a sight zoomAmount of 0.3 at full aim progress, and no kick or other zoom, gives 0.7.
     */
    @SubscribeEvent
    public static void onComputeFov(@Nonnull ComputeFovModifierEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;

        // Get partial ticks.
        float partialTicks = minecraft.getFrameTime();
        float fov = event.getFovModifier();

        if (player != null) {
            ItemStack mainHandStack = player.getMainHandItem();

            if (!mainHandStack.isEmpty() && mainHandStack.getItem() instanceof GunItem gunItem) {
                Sight sight = gunItem.getSight(mainHandStack);
                float mt = sight.zoomSpeed;

                fov -= sight.zoomAmount * MathUtil.lerp(FlashConfig.prevAimProgress, FlashConfig.aimProgress, partialTicks);
                fov -= 0.1f * MathUtil.lerp(GunItem.prevFovKick, GunItem.fovKick, partialTicks);
            }

            if (player.getVehicle() instanceof Vehicle e) {
                VehicleType vt = e.getVehicleType();

                float ms = e.getSpeed();
                float mp = e.isBoosting() ? vt.boostFovScale : vt.fovScale;

                // Vehicle speed widens the view by speedFovFactor times speed times the boost or
                // normal scale from the VehicleType.
                fov += vt.speedFovFactor * (ms * mp);

                if (minecraft.options.getCameraType() == CameraType.FIRST_PERSON) {
                    VehicleSeat seat = e.getSeat((Entity) player);
                    // Seat zoom applies only in first person, when a seat is found for this player
                    // and the zoom control is held.
                    if (seat != null && VehicleControls.zooming) {
                        fov -= seat.getZoom();
                    }
                }
            }
        }

        // The FadeConfig zoom is applied last, even without a player, and narrows the modifier by
        // 0.15 per unit.
        fov = fov + -0.15f * MathUtil.lerp(FadeConfig.prevZoom, FadeConfig.zoom, partialTicks);
        event.setNewFovModifier(fov);
    }

    /**
     * Walk sway maps x to yaw, y to pitch and z to roll. Because (sin + 1) ranges over 0..2, mX
     * spans -2..2, so yaw moves at most 0.2 times the walk-sway strength; pitch and roll peak at
     * 0.2 and 0.3.
     */
    public static void applyWalkSway(@Nonnull ViewportEvent.ComputeCameraAngles event, float t, float pt) {
        float ws = MathUtil.lerp(FadeConfig.prevWalkSway, FadeConfig.walkSway, pt);

        float mX = ((float) Math.sin(t / 2.8) + 1f) * (float) Math.sin(t / 3.2f);
        float mY = (float) Math.sin(t / 2.4f) * (float) Math.sin(t / 3.6f);
        float mZ = (float) Math.sin(t / 2f) * (float) Math.sin(t / 3f);

        Vector3f v = new Vector3f(0.1f * mX, 0.2f * mY, 0.3f * mZ);

        event.setYaw(event.getYaw() + (v.x() * ws));
        event.setPitch(event.getPitch() + (v.y() * ws));
        event.setRoll(event.getRoll() + (v.z() * ws));
    }

    /**
     * Breathing first tilts pitch by -4 per unit, then adds a wobble mapped x to pitch, y to yaw
     * and z to roll. mZ is a squared sine, so roll swings only between 0 and 1.5 times breathing
     * and never goes negative.
     */
    public static void applyIdleSway(@Nonnull ViewportEvent.ComputeCameraAngles event, float pt, float t) {
        float breathing = MathUtil.lerp(FadeConfig.prevBreathing, FadeConfig.breathing, pt);

        event.setPitch(event.getPitch() - 4f * breathing);

        float mX = ((float) Math.sin(t / 6.8) + 1f) * (float) Math.sin(t / 10.2f);
        float mY = (float) Math.sin(t / 6.4f) * (float) Math.sin(t / 6.6f);
        float mZ = (float) Math.sin(t / 10f) * (float) Math.sin(t / 10f);

        Vector3f v = new Vector3f((0.05f * mX), 0.75f * mY, 1.5f * mZ);

        event.setPitch(event.getPitch() + (v.x() * breathing));
        event.setYaw(event.getYaw() + (v.y() * breathing));
        event.setRoll(event.getRoll() + (v.z() * breathing));
    }

    /**
     * Adds the vector from SwayParticle.getWindOffset for this partial tick, component by
     * component: x to pitch, y to yaw, z to roll.
     */
    public static void applyRecoil(@Nonnull ViewportEvent.ComputeCameraAngles event, float pt) {
        Vector3f windRotation = SwayParticle.getWindOffset(pt);

        event.setPitch(event.getPitch() + windRotation.x());
        event.setYaw(event.getYaw() + windRotation.y());
        event.setRoll(event.getRoll() + windRotation.z());
    }
}
