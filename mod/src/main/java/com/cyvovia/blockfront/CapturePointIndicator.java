/*
 * Shows a capture point's progress as a HUD bar: a background, a name label, an outlined track and
 * a texture clipped to the current progress. updateCapture stores the target point and whether it
 * was just captured, and decides visibility. The clipping widget reads getProgress through a
 * supplier, so the fill follows the target's progress without further calls.
 */
package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CapturePointIndicator extends Widget<CapturePointIndicator> {

    private static final int BAR_WIDTH = 128;
    private static final int BAR_HEIGHT = 30;
    private static final int BAR_Y_OFFSET = 61;
    private static final int BORDER_SIZE = 5;
    private static final int INNER_OFFSET = 4;
    private static final int LABEL_Y_OFFSET = 16;
    private static final int INNER_BAR_WIDTH = 120;
    private static final int INNER_BAR_Y = 10;
    private static final int INNER_X_OFFSET = 5;
    private static final int FILL_Y_OFFSET = 17;
    private static final int FILL_WIDTH = 118;
    private static final int FILL_HEIGHT = 8;
    private static final float PROGRESS_SCALE = 2F;
    @NotNull
    private static final ResourceLocation PROGRESS_TEXTURE = ResourceLocations.bfLocation("textures/gui/game/capturepoint/progress.png");
    @NotNull
    private final TextElement label;
    @NotNull
    private final TextureWidget icon;
    @Nullable
    private CapturePoint<?> target;
    private boolean captured;

    /**
     * Creates a new instance of {@link CapturePointIndicator}.
     */
    public CapturePointIndicator() {
        // The bar is 128 wide and shifted 64 left of the horizontal center, so it sits centered,
        // 61 from the end edge.
        this.setSize(BAR_WIDTH, BAR_HEIGHT).setX(Insets.fromCenter(-(BAR_WIDTH / 2f))).setY(Insets.offset(BAR_Y_OFFSET).fromEnd());
        this.setVisible(false);

        OutlineWidget background = HudStyles.createBackground().fillParent();
        background.addTo(this);

        this.label = HudStyles.shadowedText(Component.empty()).setX(Insets.center(0F)).setY(BORDER_SIZE).addTo(this);

        OutlineWidget bar = new OutlineWidget(HudStyles.BLACK).setX(INNER_OFFSET).setY(LABEL_Y_OFFSET).setSize(INNER_BAR_WIDTH, INNER_BAR_Y);
        bar.addTo(this);

        FillWidget barFill = new FillWidget(HudStyles.DEFAULT_BACKGROUND).setX(INNER_X_OFFSET).setY(FILL_Y_OFFSET).setSize(FILL_WIDTH, FILL_HEIGHT);
        barFill.addTo(this);

        // The clip area matches the 118x8 fill rectangle, so the progress texture covers only the
        // fraction of that strip given by getProgress.
        ScissorWidget scissor = new ScissorWidget().setFraction((DoubleSupplier) this::getProgress).setX(INNER_X_OFFSET).setY(FILL_Y_OFFSET).setSize(FILL_WIDTH, FILL_HEIGHT).addTo(this);
        this.icon = new TextureWidget(PROGRESS_TEXTURE).fillParent().addTo(scissor);
    }

    public void updateCapture(@Nullable CapturePoint<?> ability, @Nullable Component captureName, @Nullable ResourceLocation iconTexture, boolean wasJustCaptured) {
        this.target = ability;
        // A true flag makes getProgress report a full bar whatever the target's stored progress
        // is.
        this.captured = wasJustCaptured;
        boolean visible = ability != null && captureName != null && iconTexture != null;
        this.setVisible(visible);
        // All three arguments must be non-null to show the bar; when hidden, the label and icon
        // keep their previous text and texture.
        if (!visible) {
            return;
        }

        this.label.setText(captureName);
        this.icon.setTexture(iconTexture);
    }

    private float getProgress() {
        if (this.captured) {
            return 1F;
        }
        CapturePoint<?> target = this.target;
        // A required progress of zero or less returns 0 before it can be used as a divisor below.
        if (target == null || target.getRequiredProgress() <= 0) {
            return 0F;
        }

        // Blends previousProgress toward displayProgress by the HUD fade factor, so the bar moves smoothly
        // between ticks.
        float progress = PositionHelper.lerpFloat(target.previousProgress, target.displayProgress, HudRenderer.getFadeAlpha());
        // With progress at half of the required amount, this gives (59 - 2) / 118, about 0.48; at
        // the full amount, 116 / 118, about 0.98.
        return (progress * FILL_WIDTH / target.getRequiredProgress() - PROGRESS_SCALE) / FILL_WIDTH;
    }
}
