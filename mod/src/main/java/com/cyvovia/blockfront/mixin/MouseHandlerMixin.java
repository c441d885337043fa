/*
 * Measures how far the local player's view turned during one mouse-movement update and reports
 * that yaw and pitch change to the sound hooks. The HEAD injection records the player and its
 * rotation. The RETURN injection subtracts those values from the new rotation. The three unique
 * fields carry state between the two injections within a single call.
 */
package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.ClientSoundHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes the local player's mouse-turn into {@link ClientSoundHooks#onRotation}.
 * <p>
 * Hooks {@link MouseHandler#handleAccumulatedMovement()} at HEAD (capture)
 * and RETURN (credit the net delta).
 */
@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    @Shadow
    @Final
    private Minecraft minecraft;

    /**
     * Player seen at HEAD; it is null between calls and whenever no player existed.
     */
    @Unique
    private LocalPlayer bf$turnPlayer;

    @Unique
    private float bf$turnYaw;

    @Unique
    private float bf$turnPitch;

    @Inject(method = "handleAccumulatedMovement", at = @At("HEAD"))
    private void bf$captureRotationBefore(CallbackInfo ci) {
        // A null player is still stored so the RETURN hook knows to skip crediting.
        LocalPlayer player = this.minecraft.player;
        this.bf$turnPlayer = player;

        if (player != null) {
            this.bf$turnYaw = player.getYRot();
            this.bf$turnPitch = player.getXRot();
        }
    }

    @Inject(method = "handleAccumulatedMovement", at = @At("RETURN"))
    private void bf$creditRotationAfter(CallbackInfo ci) {
        LocalPlayer player = this.bf$turnPlayer;
        // Cleared right away so no player reference outlives the call.
        this.bf$turnPlayer = null;

        // Skips crediting if the client's player changed during the call, since the stored angles
        // belong to the old player.
        if (player == null || player != this.minecraft.player) {
            return;
        }
        // Example: yaw 90 before and 95 after, pitch 10 before and 8 after, reports (5, -2).
        ClientSoundHooks.onRotation(
                player.getYRot() - this.bf$turnYaw,
                player.getXRot() - this.bf$turnPitch);
    }
}
