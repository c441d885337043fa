/*
 * Blurs whatever lies behind the widget. The radius comes from the constructor or, by default,
 * from the game's menu background blurriness option, and is then scaled by the canvas opacity.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

public class BlurWidget extends Widget<BlurWidget> {

    /**
     * Sentinel radius that selects the option value; passing -1 to the constructor has the same
     * effect.
     */
    private static final int USE_OPTIONS_BLUR = -1;

    private final int radius;

    public BlurWidget() {
        this(USE_OPTIONS_BLUR);
    }

    public BlurWidget(int radius) {
        this.radius = radius;
    }

    @Override
    protected boolean drawsContent() {
        return true;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        int configuredRadius = this.radius == USE_OPTIONS_BLUR
                ? Minecraft.getInstance().options.getMenuBackgroundBlurriness()
                : this.radius;
        // Fading shrinks the radius: 5 at opacity scale 0.5 gives Math.round(2.5f) = 3. A result
        // of zero or less skips the blur call entirely.
        int effectiveRadius = Math.round(configuredRadius * canvas.getOpacityScale());

        if (effectiveRadius > 0) {
            canvas.blurBackground(effectiveRadius);
        }
    }
}
