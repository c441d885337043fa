package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * A map effect that draws into the level at one render stage; the map profile calls it at that
 * stage while the effect is enabled. {@link ClientEffect} is the same contract under the older name.
 */
public interface StageRenderer {
    /** The level render stage the effect draws at. */
    @NotNull
    RenderLevelStageEvent.Stage getStage();

    void render(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull LocalPlayer player, @NotNull ClientLevel level,
                @NotNull BlockRenderDispatcher dispatcher, @NotNull MultiBufferSource.BufferSource buffer, @NotNull Random random,
                @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics graphics, @NotNull PoseStack poseStack, @NotNull Camera camera,
                float partialTick, float time);
}
