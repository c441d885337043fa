/*
 * Adds per-frame camera motion on the client. applyCameraShake changes pitch, yaw and roll in a
 * camera-angles event, and modifyFov changes the field-of-view modifier. Both read tick-updated
 * static state, such as RecoilState, ItemAimTicker, HeldItemClientTicker, WalkAnimation and the
 * ridden vehicle, and blend current and previous values by the partial tick so motion stays smooth
 * between ticks. applyCameraShake lets applyCameraSway, applyBob and applyRecoil write to the
 * event directly, then sums the remaining offsets into one vector and adds it last. Most motion
 * comes from sines of RenderUtil.getTime() with different divisors, so the axes drift out of
 * phase.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.ViewportEvent;

import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public final class CameraEffects {
    public static void applyCameraShake(@Nonnull ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // With no local player, or when m_5833_ is true, the event's angles are left exactly as
        // they came in.
        if (player == null || player.m_5833_()) {
            return;
        }

        // Accumulates the offsets added from here on: x goes to pitch, y to yaw and z to roll at
        // the end of the method.
        Vector3f vector3f = new Vector3f(0f, 0f, 0f);

        float partialTick = (float) event.getPartialTick();
        float time = RenderUtil.getTime();

        // These three write to the event right away rather than into vector3f; every write is an
        // addition, so their order does not change the final sum.
        applyCameraSway(event, partialTick, time);
        applyBob(event, time, partialTick);
        applyRecoil(event, partialTick);

        // The targets are zeroed on every call that passes the player check, so a non-zero target
        // set elsewhere lasts only until the next frame's angle computation.
        RecoilState.pitchTarget = 0f;
        RecoilState.yawTarget = 0f;
        RecoilState.rollTarget = 0f;

        float recoilPitch = VectorUtil.lerpFloat(RecoilState.pitch, RecoilState.prevPitch, partialTick);
        float recoilYaw = VectorUtil.lerpFloat(RecoilState.yaw, RecoilState.prevYaw, partialTick);
        float recoilRoll = VectorUtil.lerpFloat(RecoilState.roll, RecoilState.prevRoll, partialTick);
        // Scales the blended recoil by 1.5, so a blended pitch of 2 adds 3 degrees of pitch.
        vector3f.add(recoilPitch * 1.5f, recoilYaw * 1.5f, recoilRoll * 1.5f);

        // Apply aim sway.
        float aimBlend = VectorUtil.lerpFloat(ItemAimTicker.aimBlend, ItemAimTicker.prevAimBlend, partialTick);
        // Each axis is a sine or a product of two sines, so every component stays within -1..1
        // before being scaled by aimBlend; with aimBlend 0 nothing is added.
        float aimSwayX = (float) Math.sin(time / 10);
        float aimSwayY = (float) Math.sin(time / 11) * (float) Math.sin(time / 15);
        float aimSwayZ = (float) Math.sin(time / 12) * (float) Math.sin(time / 16);
        vector3f.add(new Vector3f(aimSwayX, aimSwayY, aimSwayZ).mul(aimBlend));

        float chargePower = VectorUtil.lerpFloat(HeldItemClientTicker.chargeAmount, HeldItemClientTicker.prevChargeAmount, partialTick);
        // The pitch term ranges from 6.5 to 9.5 times chargePower; with chargePower 1 and both
        // sines at 0, pitch gains 8 while yaw and roll gain 0.
        float chargeOffset = 8f + 1.5f * (float) Math.sin(time / 25f);
        float chargeProgress = (float) Math.sin(time / 50f);
        vector3f.add(chargeOffset * chargePower, -4f * chargeProgress * chargePower, -2f * chargeProgress * chargePower);

        // Divisor for the walk sines: a larger value gives a slower swing. The first branch wins
        // when both conditions hold.
        float bobScale = 7f;
        if (player.m_6144_() || PlayerState.enabled) {
            bobScale = 11f;
        } else if (player.m_20142_()) {
            bobScale = 5.5f;
        }

        // Pitch swings at twice the roll frequency, because it divides by bobScale / 2. Both walk
        // blocks share this config check, so turning it off removes strafe and bob together.
        if (ClientConfig.INSTANCE.isCameraBobEnabled()) {
            float strafeAmount = VectorUtil.lerpFloat(WalkAnimation.strafeAmount, WalkAnimation.prevStrafeAmount, partialTick);
            float primarySwing = (float) Math.sin(time / bobScale) * strafeAmount;
            vector3f.add((float) Math.sin(time / (bobScale / 2)) * strafeAmount * 0.2f, 0f, primarySwing * 0.2f);
        }

        if (ClientConfig.INSTANCE.isCameraBobEnabled()) {
            float bobAmount = VectorUtil.lerpFloat(WalkAnimation.bobAmount, WalkAnimation.prevBobAmount, partialTick);
            float primaryBob = (float) Math.sin(time / bobScale) * bobAmount;
            // Same pattern as the strafe block but at five times its amplitude, since the factor
            // is 1 instead of 0.2.
            vector3f.add((float) Math.sin(time / (bobScale / 2)) * bobAmount, 0, primaryBob);
        }

        Entity entity = player.m_20202_();
        // Vehicle tilt applies only while riding a VehicleEntity in first person. For example, a
        // blended tiltY of 0.5 gives a roll of -4.
        if (entity instanceof VehicleEntity vehicle
                && minecraft.f_91066_.m_92176_() == CameraType.FIRST_PERSON) {
            VehicleTilt vehicleAnimator = vehicle.getAnimator();

            Vec2 prevTilt = vehicleAnimator.prevTilt;
            Vec2 prevPrevTilt = vehicleAnimator.prevPrevTilt;

            float tiltX = VectorUtil.lerpFloat(prevTilt.f_82470_, prevPrevTilt.f_82470_, partialTick);
            float tiltY = VectorUtil.lerpFloat(prevTilt.f_82471_, prevPrevTilt.f_82471_, partialTick);
            Vec2 vehicleTilt = new Vec2(tiltX, tiltY);

            vector3f.add(vehicleTilt.f_82470_ * 8f, 0f, -vehicleTilt.f_82471_ * 8f);
        }

        event.setPitch(event.getPitch() + vector3f.x);
        event.setYaw(event.getYaw() + vector3f.y);
        event.setRoll(event.getRoll() + vector3f.z);
    }

    public static void modifyFov(@Nonnull ComputeFovModifierEvent event) {
        final Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // The FOV event carries no partial tick, so it is taken from minecraft.m_91296_().
        float partialTick = minecraft.m_91296_();

        float scopeSway = VectorUtil.lerpFloat(ItemAimTicker.scopeSway, ItemAimTicker.prevScopeSway, partialTick);
        // The scope sway is subtracted, so a positive sway lowers the modifier. This step and the
        // wall-slide step run even when there is no player.
        event.setNewFovModifier(event.getFovModifier() - scopeSway);

        if (player != null && player.m_20202_() instanceof VehicleEntity vehicle) {
            VehicleType vehicleConfig = vehicle.getVehicleConfig();
            float throttle = vehicle.getThrottle();
            float acceleration = vehicle.isEngineRunning() ? vehicleConfig.acceleration : vehicleConfig.brakeDeceleration;
            // The added amount is pitchOffset × throttle × (acceleration while the engine runs,
            // otherwise brakeDeceleration). For example, 0.1 × 0.5 × 0.2 adds 0.01.
            event.setNewFovModifier(event.getNewFovModifier() + vehicleConfig.pitchOffset * (throttle * acceleration));
            if (minecraft.f_91066_.m_92176_() == CameraType.FIRST_PERSON) {
                Seat seat = vehicle.getSeatConfig((Entity) player);
                if (seat != null && AbstractVehicle.inCombat) {
                    event.setNewFovModifier(event.getNewFovModifier() - seat.getExitOffset());
                }
            }

        }

        float wallSlideAmount = VectorUtil.lerpFloat(HeldItemClientTicker.wallSlideAmount, HeldItemClientTicker.prevSlideAmount, partialTick);
        // One full unit of wall slide lowers the modifier by 0.15.
        float wallSlideOffset = -0.15f * wallSlideAmount;
        event.setNewFovModifier(event.getNewFovModifier() + wallSlideOffset);
    }

    public static void applyCameraSway(@Nonnull ViewportEvent.ComputeCameraAngles event,
                                       float partialTick, float time) {
        // Pitch first drops by four times the blended recovery, then gains sway also scaled by
        // recovery; with recovery 0, this method changes nothing.
        float recoveryAmount = VectorUtil.lerpFloat(HeldItemClientTicker.recoilRecovery, HeldItemClientTicker.prevRecoilRecovery, partialTick);
        event.setPitch(event.getPitch() - recoveryAmount * 4.0F);

        // basePitch lies in 0..2, so the pitch sway reaches at most ±0.1 degrees before scaling by
        // recovery.
        float basePitch = (float) Math.sin(time / 6.8) + 1.0F;
        float swayPitch = (float) Math.sin(time / 10.2F) * basePitch;
        float baseYaw = (float) Math.sin(time / 6.4F);
        float swayYaw = (float) Math.sin(time / 6.6F) * baseYaw;
        float baseRoll = (float) Math.sin(time / 10.0F);
        // This is sin² of the same argument, so it is never negative and roll only gains 0 to 1.5
        // times the recovery.
        float swayRoll = (float) Math.sin(time / 10.0F) * baseRoll;

        Vector3f sway = new Vector3f(0.05f * swayPitch, 0.75f * swayYaw, 1.5f * swayRoll);

        event.setPitch(event.getPitch() + sway.x() * recoveryAmount);
        event.setYaw(event.getYaw() + sway.y() * recoveryAmount);
        event.setRoll(event.getRoll() + sway.z() * recoveryAmount);
    }

    public static void applyRecoil(@Nonnull ViewportEvent.ComputeCameraAngles event, float partialTick) {
        // The x component of the summed shake offsets goes to yaw and y goes to pitch, the
        // opposite of vector3f's mapping in applyCameraShake.
        Vector3f recoilAngle = ShakeEffect.sumOffsets(partialTick);
        event.setYaw(event.getYaw() + recoilAngle.x());
        event.setPitch(event.getPitch() + recoilAngle.y());
        event.setRoll(event.getRoll() + recoilAngle.z());
    }

    public static void applyBob(@Nonnull ViewportEvent.ComputeCameraAngles event, float time, float partialTick) {
        // Uses shorter sine divisors than applyCameraSway, roughly 2 to 3.6 against 6 to 10, so
        // this shake is faster. All of it is scaled by the blended ride amount.
        float bobAmount = VectorUtil.lerpFloat(HeldItemClientTicker.rideAmount, HeldItemClientTicker.prevRideAmount, partialTick);
        float basePitch = (float) Math.sin(time / 2.8) + 1.0F;
        float swayPitch = (float) Math.sin(time / 3.2F) * basePitch;
        float baseYaw = (float) Math.sin(time / 2.4F);
        float swayYaw = (float) Math.sin(time / 3.6F) * baseYaw;
        float baseRoll = (float) Math.sin(time / 2.0F);
        float swayRoll = (float) Math.sin(time / 3.0F) * baseRoll;

        Vector3f bobAngle = new Vector3f(0.1f * swayPitch, 0.2f * swayYaw, 0.3f * swayRoll);

        event.setYaw(event.getYaw() + bobAngle.x() * bobAmount);
        event.setPitch(event.getPitch() + bobAngle.y() * bobAmount);
        event.setRoll(event.getRoll() + bobAngle.z() * bobAmount);
    }
}
