package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

/**
 * An overlay that renders to the HUD and ticks.
 */
public abstract class HudOverlay {
    /**
     * The host of the overlay.
     */
    @NotNull
    protected final MatchState<?, ?, ?> host;
    /**
     * The match info of the overlay.
     */
    @NotNull
    protected final MatchInfo<?, ?> context;

    /**
     * Subclasses reach the match state through host and the match info through this.context.
     * Inside tick, the parameter named context is a TickContext and shadows the field.
     */
    public HudOverlay(@NotNull MatchState<?, ?, ?> host, @NotNull MatchInfo<?, ?> context) {
        this.host = host;
        this.context = context;
    }

    /**
     * Ticks the overlay data.
     *
     * @param minecraft the minecraft instance.
     * @param context   the tick context.
     * @return whether the overlay is still active.
     */
    public abstract boolean tick(@NotNull Minecraft minecraft, @NotNull TickContext context);

    /**
     * Renders the overlay to the HUD.
     *
     * @param minecraft    the minecraft instance.
     * @param poseStack    the current pose stack.
     * @param guiGraphics  the GUI graphics instance.
     * @param font         the font.
     * @param screenWidth  the width of the screen.
     * @param screenHeight the height of the screen.
     * @param scaledHeight the scaled height of the screen.
     * @param partialTick  the partial tick.
     */
    public abstract void render(
            @NotNull Minecraft minecraft,
            @NotNull PoseStack poseStack,
            @NotNull GuiGraphics guiGraphics,
            @NotNull Font font,
            int screenWidth,
            int screenHeight,
            float scaledHeight,
            float partialTick
    );
}
