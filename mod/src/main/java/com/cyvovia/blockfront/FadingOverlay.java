/*
 * Draws a white-backed overlay with the host's icon centered on it. Scale, rotation and flipping
 * are suppliers, re-read on each use. As a result the icon animates with the shared animation time
 * and follows changes to the config values, with no state held in this class.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class FadingOverlay extends BaseWidget<FadingOverlay> {

    @NotNull
    private static final ColorValue BACKGROUND_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final float PULSE_PERIOD = 15F;

    public FadingOverlay(@NotNull WidgetHost host) {

        super(host, BACKGROUND_COLOR);

        ClientModManager cmm = ClientModManager.getInstance();
        // The assert only runs when assertions are enabled; otherwise a null manager fails on the
        // next line.
        assert cmm != null : "Client mod manager is null!";

        Icon.Source iconSource = cmm.getIconSource();

        // The icon is resolved through a supplier, so a change to the host's icon location is
        // picked up without rebuilding the widget.
        SuppliedIconWidget icon = new SuppliedIconWidget(()->iconSource.resolve(host.getIconLocation()));
        // Scale uses the alpha value: the icon shrinks as the pulse rises. Rotation uses the raw
        // pulse.
        icon.setScale((DoubleSupplier) FadingOverlay::getAlpha)
                .setRotation((DoubleSupplier) FadingOverlay::getPulse)
                .setFlipX((BooleanSupplier) ClientConfig.ICON_FLIP_X::getValue)
                .setFlipY((BooleanSupplier) ClientConfig.ICON_FLIP_Y::getValue)
                .setAlignX(Anchor.center())
                .setAlignY(Anchor.center());
        this.layout.addChild(icon);
    }

    private static float getPulse() {

        // Sine wave over the animation time, clamped to [0, 1]
        return Mth.clamp(Mth.sin(ThemeColors.getAnimationTime() / PULSE_PERIOD), 0F, 1F);
    }

    /**
     * Multiplies the configured alpha by (1 - pulse). With alpha 0.8 and pulse 0.5 the result is
     * 0.4. When the sine is negative, or pulsing is off, pulse is 0 and the full 0.8 is used.
     */
    private static float getAlpha() {

        float pulse = ClientConfig.PULSE_ENABLED.getValue() ? getPulse() : 0F;
        float baseAlpha = ClientConfig.ALPHA.getValue();
        return baseAlpha * Mth.clamp(1F - pulse, 0F, 1F);
    }
}
