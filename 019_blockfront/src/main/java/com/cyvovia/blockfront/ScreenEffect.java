package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Short-lived screen effect. Implementations draw in one of the two render methods and leave the
 * other empty. getLayer() picks MAIN or BACKGROUND.
 */
public interface ScreenEffect {
    void init(Minecraft minecraftMC);

    /**
     * Updates the screen emitter.
     *
     * @return ({@link Boolean}) Whether this screen emitter should be removed.
     */
    boolean update();

    void renderWithStack(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack, float partialTick);

    void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, float partialTick);

    Layer getLayer();

    enum Layer {
        MAIN,
        BACKGROUND
    }
}
