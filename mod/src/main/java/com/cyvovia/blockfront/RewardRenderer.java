package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.RewardType;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract base class for reward renderers.
 * 
 * @param <T> The reward type this renderer handles
 */
public abstract class RewardRenderer<T extends RewardType> {

    /**
     * Gets the tooltip component for this reward.
     * 
     * @param rewardType The reward type to get a tooltip for
     * @return The tooltip component
     */
    public abstract @NotNull Component getTooltip(@NotNull T rewardType);

    /**
     * Renders this reward in the GUI.
     * 
     * @param rewardType The reward to render
     * @param graphics The graphics context
     * @param x The x position
     * @param y The y position
     * @param width The width of the render area
     * @param height The height of the render area
     */
    public void render(@NotNull T rewardType, @NotNull GuiGraphics graphics, int x, int y, int width, int height) {
        // Subclasses that call super get this red outline before their own drawing.
        RenderUtil2.drawOutline(graphics, x, y, width, height, ColorReferences.COLOR_THEME_RED_SOLID);
    }

    public static void drawPanel(@NotNull GuiGraphics graphics, int x, int y, int width, int height, int color) {
        PoseStack poseStack = graphics.pose();

        // The first fill spans the full width but skips the top and bottom rows. The second is
        // inset one pixel at each side and reaches the bottom row, so the two overlap across the
        // interior and tint it twice.
        RenderUtil2.fillRect(graphics, x, y + 1, width, height - 2, color, 0.4F);
        RenderUtil2.fillRect(graphics, x + 1, y + 1, width - 2, height - 1, color, 0.4F);
        // The top row gets its own lighter 30% strip.
        RenderUtil2.fillRect(graphics, x, y, width, 1, color, 0.3F);

        // Draw main border
        RenderUtil2.drawOutline(graphics, x, y, width, height, color);

        // Draw background texture
        RenderUtil2.drawTexture(poseStack, graphics, ModTextures.BACKGROUND_TEXTURE, x + 1, y + 1, width - 2, height - 2);
    }
}
