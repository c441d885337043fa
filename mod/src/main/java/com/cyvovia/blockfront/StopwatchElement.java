/*
 * Element with a fixed width of 44 pixels that shows a stopwatch icon and the game timer's text.
 * update asks the timer in the player state for its time component on each call and converts it to
 * visual-order text only when it differs from the last one. render then just draws the icon and
 * the cached text.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StopwatchElement<G extends Game<G, P, ?>, P extends MapProvider<G>> extends HudElement<G, P> {

    private static final @NotNull ResourceLocation STOPWATCH_ICON = ModResources.bfLocation("textures/gui/stopwatch.png");
    private @NotNull FormattedCharSequence text;
    /**
     * The component last converted, compared with equals to skip rebuilding; null at first, so the
     * first update always converts.
     */
    private @Nullable Component lastText;

    /**
     * Constructs a new instance of {@link StopwatchElement}.
     */
    public StopwatchElement() {
        super(1);

        this.text = FormattedCharSequence.EMPTY;
        this.lastText = null;
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P map, @NotNull PlayerState<G, P> state, @NotNull LocalPlayer player) {
        MutableComponent component = state.getTimer().getTimeText();
        if (!component.equals(this.lastText)) {
            this.lastText = component;
            this.text = component.getVisualOrderText();
        }
    }

    @Override
    public void render(@NotNull GuiGraphics gfx, @NotNull PoseStack poseStack, @NotNull Font font, int mouseX, int mouseY, float partialTicks) {
        super.render(gfx, poseStack, font, mouseX, mouseY, partialTicks);
        // The icon is inset 2 pixels; the text starts size + 3 = 14 pixels right of that, 16 from
        // the left edge, and 2 pixels lower.
        mouseX += 2;
        mouseY += 2;

        final int size = 11;
        GuiRenderUtil.renderTexture(poseStack, gfx, STOPWATCH_ICON, mouseX, mouseY, size, size);
        GuiRenderUtil.renderText(font, gfx, this.text, mouseX + size + 3, mouseY + 2);
    }

    @Override
    public int getWidth(@NotNull Font font) {
        // Fixed whatever the text; the text starts 16 pixels in, which leaves 28 pixels inside
        // this width.
        return 44;
    }
}
