/*
 * Base for HUD panels that fade in and out on a fixed schedule. tickAnimation moves a progress
 * value toward 1 for the first 200 ticks and back toward 0 after that, keeping the previous value
 * so getProgress can blend the two by partial tick. Subclasses only supply render, and the caller
 * ticks, checks for completion, then calls resetAnimation before reusing a panel.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

public abstract class AnimatedPanel {
    private static final int ANIM_TICKS = 200;

    private float progress = 0.0f;
    private float previousProgress = 0.0f;
    private int ticks = 0;

    public boolean tickAnimation() {
        ++this.ticks;
        this.previousProgress = this.progress;
        if (this.ticks < ANIM_TICKS) {
            this.progress = PositionHelper.stepTowards(this.progress, 1.0F, 0.1F);
        } else {
            this.progress = PositionHelper.stepTowards(this.progress, 0.0F, 0.1F);
        }

        // True only once the tick count has passed 200 and both the current and the previous
        // progress are back at 0, so a panel still fading out is not reported finished.
        return this.ticks > ANIM_TICKS && this.progress + this.previousProgress == 0.0f;
    }

    public void resetAnimation() {
        this.ticks = 0;
        this.progress = 0.0f;
        this.previousProgress = 0.0f;
    }

    public abstract void render(
            @NotNull PoseStack poseStack,
            @NotNull Font font,
            @NotNull GuiGraphics guiGraphics,
            @NotNull Game<?, ?, ?> game,
            int x,
            int y,
            int width,
            int height,
            int maxWidth,
            int backgroundColor,
            float partialTick
    );

    public final float getProgress(float partialTick) {
        return PositionHelper.lerpFloat(this.progress, this.previousProgress, partialTick);
    }
}
