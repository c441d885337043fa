/*
 * Draws an out-of-bounds warning over the whole screen. It has a black overlay whose alpha comes
 * from the caller's supplier on every render, a large bold title, and a red line carrying a white
 * countdown number. setCountdown toggles both texts on every call but rebuilds the countdown line
 * only when the number changes.
 */
package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public final class BoundaryWarning extends Widget<BoundaryWarning> {

    private static final float TEXT_SCALE = 2.0F;
    private static final int TITLE_OFFSET = -14;
    private static final int SUBTITLE_OFFSET = 8;
    @NotNull
    private static final Component TITLE = Component.translatable("bf.message.gamemode.of.boundary.title")
            .withStyle(TextStyles.BOLD_FONT)
            .withStyle(ChatFormatting.WHITE);

    @NotNull
    private final FillWidget blackOverlay;
    @NotNull
    private final TextElement titleLabel;
    @NotNull
    private final TextElement abandonLabel;
    /**
     * Starts at Integer.MIN_VALUE so the first visible setCountdown always builds the text.
     */
    private int lastCountdown = Integer.MIN_VALUE;

    public BoundaryWarning(@NotNull DoubleSupplier alphaFunction) {
        fillParent();

        this.blackOverlay = new FillWidget(HudStyles.BLACK)
                .fillParent()
                .setAlpha(0.0F)
                .addTo(this);

        this.titleLabel = HudStyles.plainText(TITLE)
                .setScale(TEXT_SCALE)
                .setX(Insets.offset(0.0F))
                .setY(Insets.offset(TITLE_OFFSET))
                .setVisible(false)
                .addTo(this);

        this.abandonLabel = HudStyles.shadowedText(Component.empty())
                .setX(Insets.offset(0.0F))
                .setY(Insets.offset(SUBTITLE_OFFSET))
                .setVisible(false)
                .addTo(this);

        // Reading the supplier at render time lets the fade follow the caller's state without any
        // call into this widget.
        onRender(canvas -> this.blackOverlay.setAlpha((float) alphaFunction.getAsDouble()));
    }

    public void setCountdown(boolean visible, int countdown) {
        this.titleLabel.setVisible(visible);
        this.abandonLabel.setVisible(visible);

        // A hidden call leaves lastCountdown as it was, so showing the warning again with the same
        // number keeps the earlier text.
        if (!visible || countdown == this.lastCountdown) {
            return;
        }

        this.lastCountdown = countdown;
        MutableComponent count = Component.literal(String.valueOf(countdown)).withStyle(ChatFormatting.WHITE);
        this.abandonLabel.setText(
                Component.translatable("bf.message.gamemode.of.boundary.abandon", count)
                        .withStyle(ChatFormatting.RED)
        );
    }
}
