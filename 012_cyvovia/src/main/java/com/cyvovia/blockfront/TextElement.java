/*
 * Base for HUD elements that show one line of text. Subclasses call setText from their update, the
 * component is turned into visual-order text once and cached, and render draws that cache centred
 * in the width getWidth reports. The width is the text width plus 6 pixels, or the superclass
 * width when no text is set, so the element's size follows its text.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public abstract class TextElement<G extends Game<G, P, ?>, P extends MapProvider<G>> extends HudElement<G, P> {

    /**
     * Cached visual-order form of text, rebuilt only in setText so render and getWidth do not
     * convert the component every frame; null whenever text is null.
     */
    private @Nullable FormattedCharSequence visualText = null;
    private @Nullable Component text = null;

    /**
     * Constructs a new instance of {@link TextElement}.
     */
    public TextElement() {
        super(1);
    }

    /**
     * Sets the text to be rendered.
     *
     * @param text The text to render.
     */
    public void setText(@Nullable Component text) {

        // If the new text and the old text are the same, then ignore it.
        if (Objects.equals(text, this.text)) return;

        this.text = text;
        this.visualText = text == null ? null : text.getVisualOrderText();
    }

    protected void renderText(@NotNull GuiGraphics gfx, @NotNull PoseStack poseStack, @NotNull Font font, int mouseX, int mouseY) {
        if (this.visualText != null) {
            // getWidth is virtual, so subclasses that widen the element also move this centre;
            // e.g. text 40 pixels wide gives width 46, so it is centred 23 pixels right of the
            // given x and 4 pixels down.
            int halfW = this.getWidth(font) / 2;
            GuiRenderUtil.renderCenteredText(poseStack, font, gfx, this.visualText, (mouseX + halfW), mouseY + 4);
        }
    }

    @Override
    public void render(@NotNull GuiGraphics gfx, @NotNull PoseStack poseStack, @NotNull Font font, int mouseX, int mouseY, float partialTicks) {
        super.render(gfx, poseStack, font, mouseX, mouseY, partialTicks);
        this.renderText(gfx, poseStack, font, mouseX, mouseY);
    }

    @Override
    public int getWidth(@NotNull Font font) {
        if (this.visualText != null) {
            return font.width(this.visualText) + 6;
        }

        return super.getWidth(font);
    }
}
