/*
 * Carousel card that draws an emblem and two lines of text: the game's title in upper case joined
 * to the data writer's name, and the writer's description below it. Every element is tinted by the
 * panel's fade progress.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class PlayerCardPanel extends AnimatedPanel {
    @NotNull
    private static final ResourceLocation EMBLEM_TEXTURE = ModResources.bfLocation("textures/gui/game/scoreboard/emblem.png");

    @Override
    public void render(@NotNull PoseStack poseStack, @NotNull Font font, @NotNull GuiGraphics guiGraphics, @NotNull Game<?, ?, ?> game, int x,
                       int y, int width, int height, int maxWidth,
                       int backgroundColor, float partialTick) {
        float alphaProgress = this.getProgress(partialTick);
        // Alpha is floored at 0.02, so the card never gets a fully transparent colour at the start
        // or end of a fade.
        if (alphaProgress <= 0.02F) {
            alphaProgress = 0.02F;
        }
        final int margin = 10;
        final int emblemSize = 32;
        final int color = PositionHelper.withAlpha(backgroundColor, alphaProgress);

        final String title = game.getTitle();
        final DataWriter writer = game.getDataWriter();

        // The emblem is 32 pixels square and inset 10 from the panel's top-left corner.
        GuiRenderUtil.drawTexture(poseStack,
                guiGraphics,
                EMBLEM_TEXTURE,
                x + margin,
                y + margin,
                emblemSize,
                emblemSize,
                0.0F,
                alphaProgress,
                color
        );

        // Locale.ROOT keeps upper-casing independent of the user's language; under Turkish, for
        // example, an i would otherwise become a dotted capital I. The title row sits 3 below the
        // top margin, and the description row sits 21 below it.
        GuiRenderUtil.drawText(poseStack, font, guiGraphics,
                Component.literal(title.toUpperCase(Locale.ROOT) + " | "
                        + writer.getName()).withColor(color),
                58.0F,
                y + margin + 3,
                color,
                2.0F
        );

        GuiRenderUtil.drawText(
                font,
                guiGraphics,
                Component.literal(writer.getDescription()),
                58,
                y + margin + 21,
                color
        );
    }
}
