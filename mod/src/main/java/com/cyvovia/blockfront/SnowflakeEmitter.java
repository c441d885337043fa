/*
 * Draws a snowflake over a half-transparent flash, centred on a point; it grows in, then shrinks
 * and fades out while swaying. update moves progress up by 0.25 to 1, then down by 0.05, and
 * returns true once progress is zero or below. The root's tick callback turns progress into the
 * shared scale and rotation that both textures read, and into the root's alpha.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Effect emitter that creates a snowflake in front of a flash.
 */
public final class SnowflakeEmitter implements Emitter {

    @NotNull public static final ResourceLocation FLASH_TEXTURE = ResourceLocations.bfLocation("textures/gui/emitter/flash.png");
    @NotNull public static final ResourceLocation SNOWFLAKE_TEXTURE = ResourceLocations.bfLocation("textures/gui/emitter/snowflake.png");

    private static final float SNOWFLAKE_SIZE = 15f;
    private static final float FLASH_SIZE = 25f;
    private static final float FADE_IN_STEP = 0.25f;
    private static final float FADE_OUT_STEP = 0.05f;
    private static final float SWAY_AMPLITUDE = 20f;

    private final float originX, originY;

    private boolean reachedPeak = false;
    private float progress;
    private float previousProgress = 0f;
    private float scale;
    private float rotation;

    public SnowflakeEmitter(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public boolean update(float delta) {
        // Saved first so the tick callback can hand both the previous and the current progress to
        // lerpFloat.
        this.previousProgress = this.progress;

        if (!reachedPeak) {
            if (this.progress < 1f) this.progress += FADE_IN_STEP;
            else reachedPeak = true;
        } else {
            // The check uses greater-than-zero rather than equality because steps of 0.05 may not
            // land exactly on zero in float. The last step can therefore leave progress slightly
            // below zero.
            if (this.progress > 0f) {
                this.progress -= FADE_OUT_STEP;
            } else {
                return true;
            }
        }

        return false;
    }

    @NotNull
    @Override
    public Layer getLayer() {
        return Layer.FOREGROUND;
    }

    @NotNull
    @Override
    public Widget<?> createElement() {
        // Placing the top-left corner at the origin minus 12.5, with size 25, puts the point at
        // the centre of the flash.
        final SpacerWidget root = new SpacerWidget()
                .setX(this.originX - FLASH_SIZE * 0.5f)
                .setY(this.originY - FLASH_SIZE * 0.5f)
                .setSize(FLASH_SIZE, FLASH_SIZE);

        // The flash alpha of 0.5 is set once here. The root alpha, by contrast, is reset from
        // scale on every tick.
        final TextureWidget flash = new TextureWidget(FLASH_TEXTURE)
                .fillParent()
                .setAlpha(0.5f)
                .addEffect(new ScaleEffect(() -> this.scale).setPivot(0.5f, 0.5f))
                .addEffect(new RotateEffect(() -> this.rotation));
        flash.addTo(root);

        // At 5,5 with size 15, the snowflake spans 5 to 20 inside the 25-wide root and shares its
        // centre.
        new TextureWidget(SNOWFLAKE_TEXTURE)
                .setX(FLASH_SIZE * 0.2f).setY(FLASH_SIZE * 0.2f).setSize(SNOWFLAKE_SIZE, SNOWFLAKE_SIZE)
                .addEffect(new ScaleEffect(() -> this.scale).setPivot(0.5f, 0.5f))
                .addEffect(new RotateEffect(() -> this.rotation))
                .addTo(root);

        root.onTick(context -> {
            this.scale = PositionHelper.lerpFloat(this.progress, this.previousProgress, context.getPartialTick());
            this.rotation = SWAY_AMPLITUDE * Mth.sin((context.getTime() + this.scale * 100f / 30f) / 15f);
            root.setAlpha(this.scale);
        });

        return root;
    }
}
