/*
 * First-person view for mounted weapons plus a pulsing damage tint. renderContent runs only in
 * first person while the player rides a MountedEntity: it draws the weapon's CubeMap view through
 * renderVehicleCamera, then, if the entity is damaged, fades the full-screen damage texture in and
 * out and renders it through its own NotificationOverlay. renderVehicleCamera is public and static
 * and folds interpolated rotation, vehicle bob, camera shake, recoil and screen shake into the
 * cube map's pitch and yaw.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.floats.FloatFloatPair;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.CubeMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public final class VehicleOverlay extends BaseHudLayer {

    private static final ResourceLocation vehicleDamageTexture = ResourceLocations.bfLocation("textures/gui/overlay/vehicledamage.png");
    private static final float vehicleTiltScale = 6.0F;
    private static final float vehicleDamageMaxAlpha = 0.75F;
    @NotNull
    private final NotificationOverlay overlayRenderer = new NotificationOverlay();
    @NotNull
    private final TextureWidget vehicleDamageOverlay = new TextureWidget(VehicleOverlay.vehicleDamageTexture)
            .fillParent()
            .setAlpha(0.0F)
            .addTo(this.overlayRenderer.getRoot());

    public static void renderVehicleCamera(@NotNull Minecraft minecraft, @NotNull LocalPlayer localPlayer, @NotNull MountedEntity mountedEntity, float time, float partialTick) {
        MountedWeaponState mountedWeaponState = mountedEntity.getWeaponState(localPlayer);
        // No weapon state, or no cube map for its view id, means nothing is drawn.
        if (mountedWeaponState == null) {
            return;
        }

        CubeMap cubeMap = VehicleViewMaps.getCubeMap(mountedWeaponState.getViewId());
        if (cubeMap == null) {
            return;
        }

        // Bob scale from CameraSway, blended by the partial tick; at 1 the y bob stays within ±0.2
        // (0.1 * sine * a factor in [0, 2]) and the z bob within ±0.2.
        float adjustmentAmount = MathUtil.lerp(CameraSway.vehicleBob, CameraSway.prevVehicleBob, partialTick);
        float yOffset = Mth.sin(time / 2.8F) + 1.0F;
        float yBobAmount = 0.1F * (Mth.sin(time / 3.2F) * yOffset) * adjustmentAmount;
        float zOffset = Mth.sin(time / 2.4F);
        float zBobAmount = 0.2F * (Mth.sin(time / 3.6F) * zOffset) * adjustmentAmount;

        Entity cameraEntity = minecraft.getCameraEntity();
        float playerYRot = cameraEntity != null ? cameraEntity.getYRot() : 0.0F;
        float xRot = MathUtil.lerp(mountedEntity.getXRot(), mountedEntity.xRotO, partialTick);
        // Yaw is taken relative to the camera entity's yaw, or left absolute when there is no
        // camera entity.
        float yRot = MathUtil.lerp(mountedEntity.getYRot(), mountedEntity.yRotO, partialTick) - playerYRot;

        FloatFloatPair shakeOffset = mountedEntity.getCameraShake().getRotationOffset(partialTick);
        xRot += shakeOffset.firstFloat();
        // Shake adds to pitch, but its second value is subtracted from yaw.
        yRot += -shakeOffset.secondFloat();

        MountedWeaponState mountedWeaponState2 = mountedEntity.getWeaponState(localPlayer);
        if (mountedWeaponState2 != null) {
            // Each recoil animation adds its yaw offset.
            for (RecoilAnimation recoilAnimation : mountedWeaponState2.getRecoilAnimations()) {
                yRot += recoilAnimation.getYawOffset(partialTick);
            }
        }

        Vector3f vector3f = ScreenShake.getShakeOffset(partialTick);

        // Pitch is negated for the cube map; the last argument draws it fully opaque.
        cubeMap.render(minecraft,
                -xRot + yBobAmount + vector3f.x,
                yRot + zBobAmount + vector3f.y,
                1.0F
        );
    }

    @Override
    public void renderContent(@NotNull GuiGraphics poseStack, @NotNull DeltaTracker deltaTracker, @NotNull ClientModManager clientModManager) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer localPlayer = minecraft.player;

        if (localPlayer == null || !minecraft.options.getCameraType().isFirstPerson()) {
            return;
        }

        if (!(localPlayer.getVehicle() instanceof MountedEntity mountedEntity)) {
            return;
        }

        int width = poseStack.guiWidth();
        int height = poseStack.guiHeight();

        float time = ThemeColors.getTime();
        // This layer asks getGameTimeDeltaPartialTick for false, unlike the other layers, which
        // pass true.
        VehicleOverlay.renderVehicleCamera(minecraft, localPlayer, mountedEntity, time, deltaTracker.getGameTimeDeltaPartialTick(false));

        if (!mountedEntity.isDamaged()) {
            return;
        }

        // Pulses with time: (sin + 1) / 2 is in [0, 1], times 0.75, so alpha runs from 0 to 0.75.
        this.vehicleDamageOverlay.setAlpha((Mth.sin(time / 6.0F) + 1.0F) / 2.0F * 0.75F);
        // Reached only for a damaged entity, so the early return above also hides the tint.
        this.overlayRenderer.setScreenSize(width, height);
        this.overlayRenderer.render(poseStack, -1.0, -1.0);
    }
}
