/*
 * Draws a half-transparent flash with a bat over it, centred on a point; the pair grows in,
 * shrinks away and wobbles slightly. update steps progress up to 1 and then back down. The
 * widget's tick callback reads progress every frame and turns it into scale, rotation and alpha.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * Effect emitter that creates a wobbling bat in front of a flash.
 */
public final class FlashBatEmitter implements Emitter {

    @NotNull private static final ResourceLocation FLASH_TEXTURE = ResourceLocations.bfLocation("textures/gui/emitter/flash.png");
    @NotNull private static final ResourceLocation BAT_TEXTURE = ResourceLocations.bfLocation("textures/gui/emitter/bat.png");

    private static final float BAT_SIZE = 15f;
    private static final float FLASH_SIZE = 25f;
    private static final float FADE_IN_STEP = 0.25f;
    private static final float FADE_OUT_STEP = 0.05f;
    private static final float SWAY_AMPLITUDE = 20f;
    private static final float WOBBLE_SCALE = 3f;

    private final float originX, originY;

    private boolean reachedPeak = false;
    private float progress;
    private float previousProgress = 0f;
    private float scale, rotation;
    private float offsetX, offsetY;

    public FlashBatEmitter(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public boolean update(float delta) {
        // Saved before progress changes, so the tick callback can pass both the old and the new
        // value to lerpFloat with the partial tick.
        this.previousProgress = this.progress;

        // From zero, progress goes 0.25, 0.5, 0.75 and 1.0 over four calls. The fifth call only
        // sets reachedPeak and leaves progress at 1.
        if (!reachedPeak) {
            if (this.progress < 1f) this.progress += FADE_IN_STEP;
            else reachedPeak = true;
        } else {
            // After the peak, progress drops by 0.05 per call. update reports the effect finished
            // on the first call after progress is zero or below.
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
        // The root is 25 by 25 with its top-left corner at the origin minus 12.5, so the origin is
        // its centre. The wobble translation is attached to the root.
        final SpacerWidget root = new SpacerWidget()
                .setX(this.originX - FLASH_SIZE * 0.5f)
                .setY(this.originY - FLASH_SIZE * 0.5f)
                .setSize(FLASH_SIZE, FLASH_SIZE)
                .addEffect(new TranslateEffect(() -> this.offsetX, () -> this.offsetY));

        final TextureWidget flash = new TextureWidget(FLASH_TEXTURE)
                .fillParent().addEffect(new ScaleEffect(() -> this.scale).setPivot(0.5f, 0.5f))
                .addEffect(new RotateEffect(() -> this.rotation));
        flash.addTo(root);

        // At 5,5 with size 15, the bat spans 5 to 20 inside the 25-wide root, so it shares the
        // root's centre.
        new TextureWidget(BAT_TEXTURE)
                .setX(FLASH_SIZE * 0.2f).setY(FLASH_SIZE * 0.2f).setSize(BAT_SIZE, BAT_SIZE)
                .addEffect(new ScaleEffect(() -> this.scale).setPivot(0.5f, 0.5f))
                .addEffect(new RotateEffect(() -> this.rotation))
                .addTo(root);

        root.onTick(context -> {
            final float time = context.getTime();

            // hashCode shifts the phase for each instance, so emitters created together usually
            // wobble out of step.
            final float offset = time + this.hashCode() / 200f;
            final float wobbleX = Mth.sin(offset / 5f);
            final float wobbleY1 = Mth.sin(offset / 8f);
            final float wobbleY2 = Mth.sin(offset / 10f);

            // Each offset is 3 times a product of two sines, so it stays within plus or minus 3.
            this.offsetX = WOBBLE_SCALE * wobbleX * wobbleY1;
            this.offsetY = WOBBLE_SCALE * wobbleX * wobbleY2;

            this.scale = PositionHelper.lerpFloat(this.progress, this.previousProgress, context.getPartialTick());
            this.rotation = SWAY_AMPLITUDE * Mth.sin((time + this.scale * 100f / 30f) / 15f);

            // The whole group's alpha follows scale, and the flash alpha is set back to 0.5 on
            // every tick.
            root.setAlpha(this.scale);
            flash.setAlpha(0.5f);
        });

        return root;
    }
}
