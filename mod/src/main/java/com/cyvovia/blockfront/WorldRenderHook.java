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
 * A world render pass, called from a level render stage with the client state, the camera's
 * pose, frustum and buffers, and the level's entities.
 */
public interface WorldRenderHook {

    void render(@NotNull RenderLevelStageEvent event, @NotNull Minecraft minecraft, @NotNull ClientModManager mgr, @NotNull ClientLevel level,
                @NotNull ClientContext ctx, @NotNull PoseStack pose, @NotNull Frustum frustum, @NotNull GuiGraphics graphics,
                MultiBufferSource.BufferSource bufferSource, @NotNull Font font, @NotNull Camera camera, @NotNull Iterable<Entity> entities,
                @NotNull Random random, float deltaTime);
}
