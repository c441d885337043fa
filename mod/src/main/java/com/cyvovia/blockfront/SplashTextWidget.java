/*
 * Lays out one splash string as a column of centered yellow lines, wrapped at 250 pixels. The
 * column is placed from the parent's right edge, tilted, pushed forward in depth and pulsed in
 * scale. The string is picked once, when the class is first loaded, from a text resource and is
 * read again by every new widget.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * The yellow splash-text label, wrapped into lines, tilted and pulsing in scale.
 *
 * <p>The splash text ({@link #splashText}) is picked once and shared across instances.
 */
final class SplashTextWidget extends ColumnLayout {

    private static final float SPLASH_PADDING_Y = 40.0f;
    private static final float SPLASH_MARGIN_X = 27.0f;
    private static final float SPLASH_OFFSET_Y = -2.5f;
    private static final int WRAP_WIDTH = 250;
    private static final float BASE_BOUNCE = 1.5f;
    private static final float BOUNCE_STEP = 0.4f;
    private static final float PULSE_AMOUNT = 0.1f;
    private static final float PULSE_PERIOD = 30.0f;
    private static final float SPLASH_SCALE_OFFSET = 50.0f;

    private static final ColorValue SPLASH_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);

    private static final @NotNull ResourceLocation SPLASHES_PATH = ResourceLocations.bfLocation("texts/splashes.txt");
    /**
     * Resolved through I18n once, when the class loads, so it uses the language active at that
     * time.
     */
    private static final String ERROR_TITLE = I18n.get("bf.cloud.popup.title.error");

    @NotNull
    public static String splashText = pickRandomSplash();

    SplashTextWidget() {
        final ObjectList<String> lines = TextUtils.wrap(Minecraft.getInstance().font, splashText, WRAP_WIDTH);

        for (final String line : lines) {
            new TextElement(Component.literal(line))
                    .setScale(1.0f)
                    .setShadow(true)
                    .setColor(SPLASH_COLOR)
                    .addTo(this);
        }

        final float bounce = BASE_BOUNCE - BOUNCE_STEP * lines.size();
        // X is 40 in from the end plus half the column's own width. The pulse adds 0.1 × (sin + 1)
        // / 2, between 0 and 0.1, to the base scale. Both the tilt and the scale pivot on the top
        // center.
        this.setAlign(FlexLayout.Alignment.CENTER)
                .ignoreInput()
                .setX(Insets.offset(SPLASH_PADDING_Y).fromEnd().plus(Insets.widthOf(this, 0.5f)))
                .setY(SPLASH_MARGIN_X)
                .addEffect(new ZOffset(SPLASH_SCALE_OFFSET))
                .addEffect(new RotateEffect(SPLASH_OFFSET_Y).setPivot(0.5f, 0f))
                .addEffect(new ScaleEffect(() -> bounce + (PULSE_AMOUNT * (Mth.sin(ThemeColors.getAnimationTime() / PULSE_PERIOD) + 1.0f) / 2.0f)).setPivot(0.5f, 0f));
    }

    @NotNull
    public static String pickRandomSplash() {
        try (final BufferedReader bufferedReader = Minecraft.getInstance().getResourceManager().openAsReader(SPLASHES_PATH)) {
            final ObjectArrayList<String> splashes = new ObjectArrayList<>(bufferedReader.lines().map(String::trim).filter(
                v -> !v.startsWith("#")
            ).toList());

            return splashes.get(ThreadLocalRandom.current().nextInt(splashes.size()));
        } catch (IOException exception) {
            Log.error("Error while updating splash text.", exception);
            return ERROR_TITLE;
        }
    }
}
