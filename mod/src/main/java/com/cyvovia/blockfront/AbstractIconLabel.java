/*
 * Adds an optional 11×11 icon to the left of the text label. Showing or hiding the icon moves the
 * label and widens or narrows the element.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link AbstractTextLabel} variant with an icon.
 */
public abstract class AbstractIconLabel<G extends Game<G, P, ?>, P extends GameState<G>> extends AbstractTextLabel<G, P> {
    private static final int iconPadding = 12;
    private static final int iconSpacing = 16;
    @NotNull
    private final TextureWidget icon = new TextureWidget(Textures.BACKSHADOW)
            .setX(2.0F).setY(2.0F).setSize(11.0F, 11.0F)
            .setVisible(false)
            .addTo(this);

    protected AbstractIconLabel() {}

    /**
     * A null icon hides the widget but keeps its last texture. The label is moved and the width
     * recomputed only when visibility flips, so swapping one icon for another changes only the
     * texture.
     */
    public void setIcon(@Nullable ResourceLocation newIcon) {
        boolean wasVisible = this.icon.isVisible();
        if (newIcon != null) {
            this.icon.setTexture(newIcon);
        }

        this.icon.setVisible(newIcon != null);
        if (wasVisible != (newIcon != null)) {
            // 16 clears the icon at x 2 with width 11.
            this.label.setX(newIcon != null ? iconSpacing : baseOffset);
            this.updateWidth();
        }
    }

    @Override
    protected int extraWidth() {
        // Adds to the label width in updateWidth: a label measured at 30 with the icon shown gives
        // 30 + 6 + 12 = 48.
        return this.icon.isVisible() ? iconPadding : 0;
    }
}
