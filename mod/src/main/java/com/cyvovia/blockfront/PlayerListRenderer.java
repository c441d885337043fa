package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collection;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Lays the player markers out in cells left to right, wrapping at the width, each marker centred
 * in its cell with its label under it; cells beyond the height are not drawn.
 */
public final class PlayerListRenderer {
    private static final int CELL = 20;

    private PlayerListRenderer() {
    }

    public static void render(@NotNull PoseStack pose, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull LocalPlayer player,
                              @NotNull Collection<Waypoint> entries, int x, int y, float scale, int width, int height) {
        final int columns = Math.max(1, (int) (width / (CELL * scale)));
        final int rows = Math.max(1, (int) (height / (CELL * scale)));
        pose.pushPose();
        pose.translate(x, y, 0.0F);
        pose.scale(scale, scale, 1.0F);
        int index = 0;
        for (Waypoint entry : entries) {
            final int row = index / columns;
            if (row >= rows) break;
            final float cellX = (index % columns) * CELL + CELL / 2.0F;
            final float cellY = row * CELL + CELL / 2.0F;
            entry.render(pose, graphics, cellX, cellY, entry.getAlpha());
            entry.renderLabel(pose, graphics, font, cellX, cellY);
            index++;
        }
        pose.popPose();
    }
}
