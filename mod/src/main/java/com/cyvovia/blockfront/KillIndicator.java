/*
 * Animates a 16-pixel kill icon that slides into place while fading in, with a flash texture on
 * top that fades out more slowly. Callers pass partialTick to updateAnimation repeatedly and can
 * read getProgress to follow the animation.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class KillIndicator extends Widget<KillIndicator> {

    public static final int ICON_SIZE = 16;
    private static final float MAX_OFFSET = 25f;

    private static final @NotNull ResourceLocation KILL_TEXTURE = ModResources.bfLocation("textures/gui/kill.png");
    private static final @NotNull ResourceLocation KILL_FLASH_TEXTURE = ModResources.bfLocation("textures/gui/kill_flash.png");

    private final @NotNull TextureWidget killIcon;
    private final @NotNull TextureWidget flashIcon;
    private float progress;
    private float flashAlpha = 1f;

    public KillIndicator() {
        this.setSize(ICON_SIZE, ICON_SIZE);

        // The offset is 25 at progress 0 and shrinks to 0 as progress reaches 1.
        this.addEffect(new TranslateEffect(() -> 0, () -> MAX_OFFSET * (1f - this.progress)));

        this.killIcon = new TextureWidget(KILL_TEXTURE)
            .fillParent()
            .setAlpha(0f)
            .addTo(this);

        this.flashIcon = new TextureWidget(KILL_FLASH_TEXTURE)
            .fillParent()
            .setAlpha(0f)
            .addTo(this);
    }

    public void updateAnimation(final float partialTick) {
        final float delta = partialTick / 2f;
        // Each call eases toward the target by delta: partialTick 0.5 gives delta 0.25, so
        // progress goes 0, 0.25, 0.4375, while the flash decays at a quarter of that rate, from 1
        // to 0.9375.
        this.progress = Mth.lerp(delta, this.progress, 1f);
        this.flashAlpha = Mth.lerp(delta / 4f, this.flashAlpha, 0f);
        this.killIcon.setAlpha(this.progress);
        // The flash is scaled by progress, so it appears together with the icon and then fades on
        // its own.
        this.flashIcon.setAlpha(this.flashAlpha * this.progress);
    }

    public float getProgress() {
        return this.progress;
    }
}
