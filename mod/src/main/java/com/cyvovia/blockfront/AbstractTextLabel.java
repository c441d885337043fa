/*
 * Base HUD element that shows one optional shadowed text line and sizes its own width to fit it.
 * Subclasses call setText from their update methods and may reserve more width through extraWidth.
 */
package com.cyvovia.blockfront;

import java.util.Objects;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTextLabel<G extends Game<G, P, ?>, P extends GameState<G>> extends HudElement<G, P> {
    private static final int labelPadding = 6;
    protected static final int baseOffset = 3;
    @NotNull
    protected final TextElement label = HudStyles.shadowedText(Component.empty())
            .setX(baseOffset).setY(4.0F)
            .setVisible(false)
            .addTo(this);
    @Nullable
    private Component text;

    public AbstractTextLabel() {
        super(1);
    }

    /**
     * Equal text is ignored, so callers can pass a freshly built component on every update. Width
     * is recomputed only when the label goes from hidden to shown, and text changed while the
     * label is already shown keeps the earlier width.
     */
    public void setText(@Nullable Component newText) {
        if (!Objects.equals(newText, this.text)) {
            this.text = newText;
            if (newText == null) {
                this.label.setVisible(false);
                // A null text collapses the element to width 1 rather than 0.
                this.setWidth(1.0F);
            } else {
                this.label.setText(newText);
                if (!this.label.isVisible()) {
                    this.label.setVisible(true);
                    this.updateWidth();
                }
            }
        }
    }

    protected void updateWidth() {
        if (this.label.isVisible()) {
            // The width is the label's measured width plus 6 padding plus extraWidth. It is
            // skipped while the label is hidden, so a subclass calling this with no text changes
            // nothing.
            this.setWidth(Insets.of(this.label, LayoutAxis.WIDTH).plus(labelPadding + this.extraWidth()));
        }
    }

    protected int extraWidth() {
        return 0;
    }
}
