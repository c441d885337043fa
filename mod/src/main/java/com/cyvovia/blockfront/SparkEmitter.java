/*
 * Draws a tinted star with a larger glow behind it; the star drifts upward, sways sideways and
 * fades. Each update call saves the current position into startX and startY, moves it, and steps
 * alpha toward zero. The widget's tick callback blends the old and new positions with the partial
 * tick and applies a flickering alpha. This emitter draws on the background layer.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Effect emitter that creates a rising, swaying star that fades out.
 */
public final class SparkEmitter implements Emitter {

    /**
     * Five int color values; the two-float constructor picks one at random for each spark.
     */
    @NotNull private static final IntList COLORS = new IntArrayList();

    private static final float SPARK_SIZE = 8f;
    private static final float ICON_SIZE = 45f;
    private static final float DRIFT_SPEED = 0.5f;
    private static final float FALL_SPEED = 0.5f;
    private static final float FADE_STEP = 0.01f;
    private static final float SWAY_SPEED = 0.5f;
    private static final float SWAY_AMPLITUDE = 0.5f;

    /**
     * A random value from 0 to 999, so sparks created together start their sway at different
     * points.
     */
    private final int phase = ThreadLocalRandom.current().nextInt(1000);
    private final int color;

    private float currentX, startX;
    private float currentY, startY;
    private float alpha = 1f;
    private float screenX, screenY;
    private float rotation;

    static {
        COLORS.add(-74);
        COLORS.add(-884443);
        COLORS.add(-2389168);
        COLORS.add(-1007569);
        COLORS.add(-5019);
    }

    public SparkEmitter(float startX, float startY) {
        this(COLORS.getInt(ThreadLocalRandom.current().nextInt(COLORS.size())), startX, startY);
    }

    public SparkEmitter(int color, float startX, float startY) {
        this.color = color;
        this.startX = this.currentX = startX;
        this.startY = this.currentY = startY;
    }

    @Override
    public boolean update(float delta) {
        final float sway = Mth.sin((delta + this.phase) / 10f) * DRIFT_SPEED;

        // The old position is saved before moving, so the tick callback can interpolate from it.
        this.startX = this.currentX;
        this.startY = this.currentY;
        // Subtracting 0.5 each call lowers y, which moves the spark up the screen. The sway shifts
        // x by at most 0.5 either way.
        this.currentY -= FALL_SPEED;
        this.currentX -= sway;

        // Starting from 1, a step of 0.01 takes a hundred steps to reach zero. At that point
        // update returns true.
        this.alpha = PositionHelper.stepTowards(this.alpha, 0f, FADE_STEP);

        return this.alpha <= 0f;
    }

    @NotNull
    @Override
    public Layer getLayer() {
        return Layer.BACKGROUND;
    }

    @NotNull
    @Override
    public Widget<?> createElement() {
        final ColorValue tint = ColorValue.of(this.color);

        // The root has no position of its own; only the translation places it. The glow is 45 wide
        // at offset -18.5, so its centre sits at 4, the middle of the 8-wide star.
        final SpacerWidget root = new SpacerWidget()
                .setSize(SPARK_SIZE, SPARK_SIZE)
                .addEffect(new TranslateEffect(() -> this.screenX, () -> this.screenY));

        // Star fade.
        new TextureWidget(Textures.FADE_YELLOW)
                .setX(-18.5f).setY(-18.5f).setSize(ICON_SIZE, ICON_SIZE)
                .setColor(tint)
                .addTo(root);

        // Star.
        new TextureWidget(ThemeColors.STAR)
                .fillParent()
                .setColor(tint)
                .addEffect(new RotateEffect(() -> this.rotation))
                .addTo(root);

        root.onTick(context -> {
            final float time = context.getTime() + this.hashCode() / 10f;

            this.rotation = SWAY_AMPLITUDE * Mth.sin(time / 5f);
            // The product of the two sines lies between -1 and 1, so this factor ranges from 0.5
            // to 1.5 and makes the fading alpha flicker.
            final float scale = 1f + SWAY_AMPLITUDE * (Mth.sin(time / 2f) * Mth.sin(time / 8f));

            final float partialTick = context.getPartialTick();
            this.screenX = PositionHelper.lerpFloat(this.currentX, this.startX, partialTick);
            this.screenY = PositionHelper.lerpFloat(this.currentY, this.startY, partialTick);

            root.setAlpha(scale * this.alpha);
        });

        return root;
    }
}
