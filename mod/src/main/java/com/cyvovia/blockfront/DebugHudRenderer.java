/*
 * Client-only callback that draws onto the HUD through GuiGraphics at the given x and y, with the
 * client manager and the partial tick.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public interface DebugHudRenderer {

    @OnlyIn(Dist.CLIENT)
    void render(@NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull GuiGraphics graphics, int x, int y, float partialTick);
}
