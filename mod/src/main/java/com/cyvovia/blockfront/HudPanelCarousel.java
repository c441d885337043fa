package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

/**
 * Manages a set of animated panels that are rendered in the HUD.
 */
public class HudPanelCarousel {
    @NotNull
    public final List<AnimatedPanel> panels = new ObjectArrayList<>();
    private int index = 0;
    private AnimatedPanel current;

    public HudPanelCarousel() {
        this.panels.add(new PlayerCardPanel());
        this.panels.add(new InfoPanel());

        // Starts on the first panel; the list must not be empty here.
        this.current = this.panels.get(this.index);
    }

    /**
     * Advances the current panel's animation and switches to the next panel once it has finished.
     */
    public void onUpdate() {
        if (this.current != null && this.current.tickAnimation()) {
            ++this.index;
            // Wraps to the first panel after the last.
            if (this.index >= this.panels.size()) {
                this.index = 0;
            }

            // Resets the outgoing panel so it fades in from zero the next time it comes round.
            this.current.resetAnimation();
            this.current = this.panels.get(this.index);
        }
    }

    /**
     * Renders the current panel, clipped to the given area.
     */
    public void render(@NotNull PoseStack poseStack, @NotNull Font font, @NotNull GuiGraphics guiGraphics, @NotNull Game<?, ?, ?> game, int x, int y, int width, int height, int maxWidth, int backgroundColor, float partialTick) {
        if (this.current == null) {
            return;
        }

        // A fully faded panel is not drawn, and no scissor is pushed for it.
        if (this.current.getProgress(partialTick) > 0) {
            // Clips drawing to the panel box; each enable must be paired with the disableScissor
            // below.
            GuiRenderUtil.enableScissor(guiGraphics, x, y, width, height);
            this.current.render(poseStack, font, guiGraphics, game, x, y, width, height, maxWidth, backgroundColor, partialTick);
            guiGraphics.disableScissor();
        }
    }
}
