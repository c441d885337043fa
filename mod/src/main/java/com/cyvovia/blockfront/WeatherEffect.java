/*
 * Base type for weather effects. Subclasses must supply spawnParticles, which receives the camera,
 * the player block position and an intensity, while renderOverlay and onFinish default to doing
 * nothing.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public abstract class WeatherEffect {

    public abstract void spawnParticles(@NotNull Minecraft mc, @NotNull ClientModManager ctx, @NotNull ClientLevel level, @NotNull RandomSource rand, @NotNull Vec3 camera, @NotNull BlockPos player, float intensity);

    /**
     * partialTick lets overrides interpolate between ticks, as SnowstormEffect does with its cover
     * value.
     */
    public void renderOverlay(@NotNull Minecraft mc, ClientModManager ctx, @NotNull GuiGraphics guiGraphics, int screenWidth, int screenHeight, float partialTick, float intensity) {
    }

    /**
     * Optional hook for subclasses; does nothing by default.
     */
    public void onFinish(@NotNull Minecraft mc, @NotNull ClientModManager ctx) {
    }
}
