/*
 * Forwards each world render pass to the client manager's cinematic player, which draws the
 * current shot using the pose stack, font, GUI graphics and camera. The other parameters of the
 * hook go unused. No check comes first, so the cinematic player is called on every pass this hook
 * receives.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * {@link WorldRenderHook} that delegates to the client manager's world overlay.
 */
public final class OverlayRenderer implements WorldRenderHook {

    @Override
    public void render(@NotNull RenderLevelStageEvent event,
                       @NotNull Minecraft minecraft,
                       @NotNull ClientModManager mgr,
                       @NotNull ClientLevel level,
                       @NotNull ClientContext ctx,
                       @NotNull PoseStack pose,
                       @NotNull Frustum frustum,
                       @NotNull GuiGraphics graphics,
                       MultiBufferSource.BufferSource bufferSource,
                       @NotNull Font font,
                       @NotNull Camera camera,
                       @NotNull Iterable<Entity> entities,
                       @NotNull Random random,
                       float deltaTime) {

        // Whether anything actually appears on a given pass is left entirely to renderShot.
        mgr.getCinematicPlayer().renderShot(pose, font, graphics, camera);
    }
}
