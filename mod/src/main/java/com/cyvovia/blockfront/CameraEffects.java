package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerData;

import it.unimi.dsi.fastutil.floats.FloatFloatPair;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * Client-side camera effects including screen shake, sway, bobbing and field of view changes.
 * <p>
 * Offsets are interpolated between their previous and current values for smooth transitions.
 * </p>
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "bf")
public final class CameraEffects {
    /** Camera pushes still running; each tick drops the finished ones. */
    public static final List<CameraOffsets.Impulse> impulses = new java.util.ArrayList<>();

    /**
     * This vector is passed as the destination to every WavePresets.sample call. Each result is
     * added to offset right away, before the next sample call reuses the vector.
     */
    private static final Vector3f scratchVector = new Vector3f();
    /**
     * At full deploy (resting the gun on a surface) the FOV modifier drops by 0.15, so 1.0 becomes 0.85.
     */
    private static final float FOV_ZOOM_MODIFIER = -0.15F;
    /**
     * The yaw and pitch wave amplitudes of the camera sway: 20 normally and 80 while aimed.
     */
    private static final float SWAY_AMPLITUDE = 20.0F;
    private static final float SWAY_AMPLITUDE_AIMED = 80.0F;
    /**
     * These divide the game time inside the bob sine, so a larger value is slower. sin(t / 7)
     * repeats about every 44 ticks, crouching (11) about every 69 and sprinting (5.5) about every
     * 35.
     */
    private static final float BOB_PERIOD_WALK = 7.0F;
    private static final float BOB_PERIOD_CROUCH = 11.0F;
    private static final float BOB_PERIOD_SPRINT = 5.5F;

    /**
     * Applies camera offsets to the player's view angles.
     * <p>
     * This event modifies the pitch, yaw, or roll of the camera based on various factors such as
     * recoil, idle sway, screen shake, bobbing, game session effects and vehicle movement.
     * The offsets are interpolated for smooth transitions.
     * </p>
     *
     * @param _event Contains the camera angles to modify
     */
    @SubscribeEvent
    public static void onComputeCameraAngles(final @NotNull ViewportEvent.ComputeCameraAngles _event) {
        // Get client instance.
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer minecraftPlayer = minecraft.player;
        // Spectators get no camera effects at all, and nothing runs before a player exists.
        if (minecraftPlayer == null || minecraftPlayer.isSpectator()) return;

        // Get client mod manager.
        final ClientModManager modManager = ClientModManager.getInstance();
        assert modManager != null : "Client mod manager is null!";

        // Partial tick delta
        final float delta = (float) _event.getPartialTick();

        // Apply the cinematic roll and skip the other effects when a cinematic is playing
        final CinematicPlayer cinematicPlayer = modManager.getCinematicPlayer();
        if (cinematicPlayer.isPlaying()) {
            // While a cinematic plays, only its zoom is added to the roll. Recoil, sway, shake and
            // bobbing are all skipped.
            _event.setRoll(_event.getRoll() + cinematicPlayer.getZoom(delta));
            return;
        }

        // Death camera ragdoll mode: use the rigid body's orientation directly
        if (minecraft.getCameraEntity() instanceof final RagdollEntity ragdoll
                && ragdoll.getCameraMode() == DeathCameraMode.RAGDOLL) {
            // The ragdoll rotation is composed with a half turn about X before the YXZ Euler
            // angles are taken. Pitch and the negated yaw replace the vanilla angles outright,
            // while roll is added.
            final Vector3d euler = new Quaterniond()
                    .rotateX(Math.PI)
                    .premul(ragdoll.rotation)
                    .getEulerAnglesYXZ(new Vector3d());

            final float yaw   = (float) Math.toDegrees(euler.y);
            final float pitch = (float) Math.toDegrees(euler.x);
            final float roll  = (float) Math.toDegrees(euler.z);

            _event.setYaw(-yaw);
            _event.setPitch(pitch);
            _event.setRoll(_event.getRoll() + roll);
            return;
        }

        // Camera angle offsets for each axis.
        final Vector3f offset = new Vector3f(0.0F, 0.0F, 0.0F);

        // Calculate game time.
        final float gameTime = GuiRenderUtil.getTime();

        // Apply individual effects in logical order
        applyRecoilPitch(_event, offset, delta, gameTime);
        // Recoil changes the event pitch directly. Idle sway goes into offset, which is applied
        // only at the end.
        applyIdleSway(_event, offset, gameTime, delta);

        // Screen shake, halved while aiming
        final float shakeScale = GunItem.aimed ? 0.5F : 1.0F;
        // For example, a shake of 2 degrees on an axis becomes 1 degree while aimed.
        offset.add(ScreenShakeManager.computeOffset(delta).mul(shakeScale));

        // Camera tilt offsets
        offset.add(
                MathUtil.lerpFloat(CameraOffsets.targetAimTilt, CameraOffsets.aimTilt, delta),
                MathUtil.lerpFloat(CameraOffsets.targetStrafeTilt, CameraOffsets.strafeTilt, delta),
                MathUtil.lerpFloat(CameraOffsets.targetFallTilt, CameraOffsets.fallTilt, delta)
        );

        // Wave amplitudes for the camera sway.
        final float yawAmp   = GunItem.aimed ? SWAY_AMPLITUDE_AIMED : SWAY_AMPLITUDE;
        // Pitch uses the same amplitude as yaw, and the roll amplitude stays at 1.
        final float pitchAmp = yawAmp;
        final float rollAmp  = 1.0F;

        // Idle camera wiggle
        if (ClientConfig.idleSway.isEnabled()) {
            final float intensity = ClientConfig.idleSwayIntensity.getValue();
            // The idle preset is scaled by the configured intensity, so an intensity of 0 cancels
            // it.
            offset.add(WavePresets.IDLE.sample(gameTime, yawAmp, scratchVector).mul(intensity));
        }

        // Dynamic sway from moving
        final float swayFactor = MathUtil.lerpFloat(WeaponStateHandler.swayAmount, WeaponStateHandler.prevSwayAmount, delta);
        // Movement sway scales with the interpolated sway amount from WeaponStateHandler and
        // vanishes when that is 0.
        offset.add(WavePresets.MOVEMENT.sample(gameTime, pitchAmp, scratchVector).mul(swayFactor));

        // Zoom angle rotation
        final float zoomWave = MathUtil.lerpFloat(WeaponStateHandler.zoomAmount, WeaponStateHandler.prevZoomAmount, delta);
        offset.add(WavePresets.ZOOM.sample(gameTime, rollAmp, scratchVector).mul(zoomWave));

        // Game session-specific camera sways
        final Game<?, ?, ?> gameSession = modManager.getGame();
        // Map camera sways apply only during a session. Each one is fed the cover ratio around the
        // player.
        if (gameSession != null) {
            final List<Vector3Factory> sways = gameSession.getMapEffects().getCameraSways();
            if (!sways.isEmpty()) {
                final float coverRatio = modManager.getCoverSampler().getCoverRatio();
                for (final Vector3Factory sway : sways) {
                    offset.add(sway.create(gameTime, coverRatio));
                }
            }
        }

        // Lower amount camera effects
        final float lowerScale = MathUtil.lerpFloat(HeldItemTickHandler.lowerAmount, HeldItemTickHandler.prevLowerAmount, delta);
        // hSine repeats about every 314 ticks (2π·50). vSine repeats about every 157 ticks (2π·25)
        // with amplitude 1.5. At a full lower amount the pitch offset moves between 6.5 and 9.5
        // degrees.
        final float hSine = Mth.sin(gameTime / 50.0F);
        final float vSine = 1.5F * Mth.sin(gameTime / 25.0F);
        offset.add(
                (8.0F + vSine) * lowerScale,
                (-4.0F) * hSine * lowerScale,
                (-2.0F) * hSine * lowerScale
        );

        // Calculate individual bobbing depending on state.
        float bobPeriod = BOB_PERIOD_WALK;

        // Calculate bobbing depending on current state. (Crouching or Sprinting.)
        if (minecraftPlayer.isShiftKeyDown()) {
            bobPeriod = BOB_PERIOD_CROUCH;
        } else if (minecraftPlayer.isSprinting()) {
            bobPeriod = BOB_PERIOD_SPRINT;
        }

        // Configured camera effects.
        if (ClientConfig.viewBobbing.isEnabled()) {

            // Bobbing (VERTICAL)
            final float bobVertical = MathUtil.lerpFloat(AimOffsets.bobVertical, AimOffsets.prevBobVertical, delta);
            final float primarySine = Mth.sin(gameTime / bobPeriod) * bobVertical;
            // Halving the period doubles the frequency. The vertical bob adds 20% of its amount to
            // pitch at double rate and to roll at base rate.
            offset.add(Mth.sin(gameTime / (bobPeriod / 2)) * bobVertical * 0.2F, 0.0F, primarySine * 0.2F);

            // Bobbing (YAW)
            final float bobYaw = MathUtil.lerpFloat(AimOffsets.bobYaw, AimOffsets.prevBobYaw, delta);
            final float secondarySine = Mth.sin(gameTime / bobPeriod) * bobYaw;
            // The yaw bob does the same at full strength, also on the pitch and roll components.
            offset.add(Mth.sin(gameTime / (bobPeriod / 2)) * bobYaw, 0.0F, secondarySine);
        }

        // Vehicle-based camera effects.
        if (minecraftPlayer.getVehicle() instanceof final Vehicle vehicle && minecraft.options.getCameraType() == CameraType.FIRST_PERSON) {
            // The tilt history is scaled by 8 and turned by the head's yaw relative to the
            // vehicle, so the tilt follows where the player looks. This applies only in first
            // person.
            final FloatFloatPair historyValues = vehicle.getTiltHistory().getInterpolated(delta);
            offset.add(
                    new Vec3(8.0F * historyValues.firstFloat(), 0.0D, -8.0F * historyValues.secondFloat())
                            .yRot((float) Math.toRadians(minecraftPlayer.getYHeadRot() - vehicle.getYRot()))
                            .toVector3f()
            );
        }

        // Apply the accumulated offsets
        _event.setPitch(_event.getPitch() + offset.x);
        _event.setYaw(_event.getYaw() + offset.y);
        _event.setRoll(_event.getRoll() + offset.z);
    }

    /**
     * Adjusts the field of view (FOV) of the player's camera.
     * <p>
     * This event modifies the FOV based on various factors such as walk speed, aiming, scopes and vehicles.
     * The FOV is interpolated for smooth transitions.
     * </p>
     *
     * @param _event Contains the FOV to modify
     */
    @SubscribeEvent
    public static void onComputeFovModifier(final @NotNull ComputeFovModifierEvent _event) {

        // Check game instance and player
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;

        // Calculate delta time
        final float delta = MathUtil.partialTick(minecraft);

        // This starts from the modifier the event already holds, and the terms below adjust it.
        float fovModifier = _event.getFovModifier();

        // With no player, only the deploy term at the end applies.
        if (player != null) {

            // Scale FOV based on player's actual walk speed to account for held item speed penalty
            fovModifier = scaleFovForWalkSpeed(player, fovModifier);

            final ItemStack heldItemStack = player.getMainHandItem();
            if (!heldItemStack.isEmpty()) {

                // Reduce FOV when aiming down sights.
                final Item heldItem = heldItemStack.getItem();
                if (heldItem instanceof final GunItem gunItem) {

                    // Calculate zoom factor using weapon sight properties.
                    final SightProperties properties = gunItem.getSightProperties(heldItemStack);
                    final float weaponMax = properties.scale;
                    final float zoomFactor = properties.adsTime;

                    // Interpolate weapon zoom progress
                    final float weaponZoomProgress = MathUtil.lerpFloat(WeaponStateHandler.adsAmount, WeaponStateHandler.prevAdsAmount, delta);

                    // Calculate extra zoom factor when sprinting.
                    final float sprintingProgress = MathUtil.lerpFloat(GunItem.sprintAmount, GunItem.prevSprintAmount, delta);
                    // For example, a sight zoom of 0.3 at full aim with half sprint gives 1.0 -
                    // 0.3 - 0.05 = 0.65.
                    final float sprintingZoom = 0.1F * sprintingProgress;

                    // Apply zoom effects
                    fovModifier = fovModifier - zoomFactor * weaponZoomProgress - sprintingZoom;
                }
            }

            // Reduce FOV while scoped
            if (!heldItemStack.isEmpty()) {
                // A scope in use in first person subtracts a fixed 0.8, so 1.0 becomes 0.2. The
                // scope must be in the main hand and also be the item being used.
                if (heldItemStack.getItem() instanceof ScopeItem) {
                    final boolean isScopeInUse = player.isUsingItem() && player.getUseItem().getItem() instanceof ScopeItem;
                    if (minecraft.options.getCameraType().isFirstPerson() && isScopeInUse) {
                        final float scopeAmount = 0.8F;
                        fovModifier = fovModifier - scopeAmount;
                    }
                }
            }

            // VEHICLE CAMERA
            if (player.getVehicle() instanceof final Vehicle vehicle) {

                // Vehicle component.
                final ModComponent component = vehicle.getComponent();

                // Interpolated speed
                final float speed = vehicle.getSpeed();
                // Speed is scaled by the forward or reverse factor and then by fovSpeedFactor, and
                // the result is added to the modifier.
                final float speedCurveVal = vehicle.isMovingForward() ? component.forwardFovScale : component.reverseFovScale;

                // Apply interpolate speed value.
                fovModifier += component.fovSpeedFactor * (speed * speedCurveVal);

                // Zoom in when aiming
                if (minecraft.options.getCameraType() == CameraType.FIRST_PERSON) {

                    // Locate the player's seat
                    final SeatAnchor seatAnchor = vehicle.getSeat(player);
                    // The seat's reduction applies only in first person, while aiming, and when
                    // the player has a seat on this vehicle.
                    if (seatAnchor != null && AbstractVehicle.aiming) {
                        fovModifier -= seatAnchor.getFovReduction();
                    }
                }
            }
        }

        // Apply the interpolated deploy zoom.
        final float deployFactor = MathUtil.lerpFloat(HeldItemTickHandler.deployAmount, HeldItemTickHandler.prevDeployAmount, delta);
        // The deploy zoom is added after every other term, even when there is no player.
        _event.setNewFovModifier(fovModifier + FOV_ZOOM_MODIFIER * deployFactor);
    }

    /// This removes the held item speed penalty from the fov so that it doesnt zoom in
    private static float scaleFovForWalkSpeed(@NotNull LocalPlayer player, float fov) {
        AttributeInstance movementSpeedAttr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // Without the attribute, or without the held-item penalty modifier, the FOV is returned
        // unchanged.
        if (movementSpeedAttr == null) return fov;

        AttributeModifier heldItemPenalty = movementSpeedAttr.getModifier(PlayerData.HELD_ITEM_PENALTY_ID);
        if (heldItemPenalty == null) return fov;

        // The penalty amount is read as an offset from a multiplier of 1, so -0.2 gives 0.8.
        double speedMultiplier = 1.0D + heldItemPenalty.amount();
        float baseWalkSpeed = player.getAbilities().getWalkingSpeed();

        // This guards the divisions below: a zero or negative multiplier or walk speed leaves the
        // FOV unchanged.
        if (speedMultiplier <= 0.0D || baseWalkSpeed <= 0.0F) return fov;

        // Vanilla formula: fov * ((baseSpeed / baseWalkSpeed + 1.0) / 2.0)
        double currentSpeed = player.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double vanillaFactorNumerator = ((currentSpeed / baseWalkSpeed) + 1.0D) / 2.0D;
        double vanillaFactorDenominator = (((currentSpeed / speedMultiplier) / baseWalkSpeed) + 1.0D) / 2.0D;

        // This keeps the final division away from a zero or negative divisor.
        if (vanillaFactorNumerator <= 0.0D) return fov;

        // The vanilla factor for the current speed is swapped for the factor the speed would have
        // without the penalty. Example: walk speed 0.1 and penalty -0.2 give a current speed of
        // 0.08, a numerator of 0.9 and a denominator of 1.0, so an FOV of 0.9 returns 1.0.
        return (float) (fov * vanillaFactorDenominator / vanillaFactorNumerator);
    }

    /**
     * Interpolates and applies the camera pitch based on recoil effects.
     * <p>
     * Smoothly transitions between previous and current recoil values to ensure
     * fluid camera movement during recoil events.
     * </p>
     *
     * @param _event The camera angles event to modify
     * @param _offset The current camera angle offsets
     * @param _delta The interpolation delta value
     * @param _gameTime The current game time in ticks
     */
    public static void applyRecoilPitch(final @NotNull ViewportEvent.ComputeCameraAngles _event, Vector3f _offset, final float _delta, final float _gameTime) {
        // Apply recoil
        final float targetRecoilPitch = MathUtil.lerpFloat(WeaponSwayTracker.swayPitch, WeaponSwayTracker.previousSwayPitch, _delta);
        // Subtracting raises the view, since a lower pitch looks further up.
        _event.setPitch(_event.getPitch() - targetRecoilPitch);
    }

    /**
     * Applies multi-frequency idle camera movements with smooth interpolation.
     * <p>
     * Combines multiple sine waves with different frequencies to produce
     * a natural looking camera motion.
     * </p>
     *
     * @param _event The camera angles event to modify
     * @param _offset The current camera angle offsets
     * @param _gameTime The current game time in ticks
     * @param _delta The interpolation delta value for smooth transitions
     */
    public static void applyIdleSway(final @NotNull ViewportEvent.ComputeCameraAngles _event, Vector3f _offset, final float _gameTime, final float _delta) {
        // Interpolate idle amount for smooth transitions
        final float targetIdleAmount = MathUtil.lerpFloat(HeldItemTickHandler.vehicleAim, HeldItemTickHandler.prevVehicleAim, _delta);

        // Calculate multi-frequency idle sway using different sine wave patterns
        final float slowPitchModulation = 1.0F + Mth.sin(_gameTime / 2.8F);
        // The modulation 1 + sin ranges from 0 to 2, so the pitch term spans -2 to 2 while the
        // other two products stay within -1 to 1. Everything is scaled by the interpolated
        // vehicleAim, so 0 removes the sway.
        final float pitchSwayComplex = slowPitchModulation * Mth.sin(_gameTime / 3.2F);

        final float slowRollModulation = Mth.sin(_gameTime / 2.4F);
        final float rollSwayComplex = slowRollModulation * Mth.sin(_gameTime / 3.6F);

        final float slowYawModulation = Mth.sin(_gameTime / 2.0F);
        final float yawSwayComplex = slowYawModulation * Mth.sin(_gameTime / 3.0F);

        // Combine the sway components with different amplitudes for each axis
        final Vector3f idleSway = new Vector3f(
                0.10F * pitchSwayComplex,
                0.20F * rollSwayComplex,
                0.30F * yawSwayComplex
        );

        // Apply interpolated idle amount and add to offset
        _offset.add(idleSway.x * targetIdleAmount, idleSway.y * targetIdleAmount, idleSway.z * targetIdleAmount);
    }
}
