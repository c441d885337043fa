/*
 * One screen splatter: built with a random start alpha and a random texture of its type, stepped
 * toward zero alpha on each tick call, and shown through a full-screen TextureWidget whose tick
 * callback sets its alpha from the shared fade alpha.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public final class ScreenSplatter {

    private static final float FADE_STEP = 0.005F;
    @NotNull
    private final ResourceLocation texture;
    private float alpha;
    private float previousAlpha;

    public ScreenSplatter(@NotNull Random random, @NotNull SplatterType splatterType) {
        // Start alpha in (0.6, 0.8], since nextFloat is in [0, 1).
        this.alpha = 0.8F - 0.2F * random.nextFloat();
        this.previousAlpha = this.alpha;

        int textureIndex = random.nextInt(splatterType.textureCount);
        // For example, DIRT with index 3 gives textures/gui/overlay/dirt3.png; the index is always
        // below textureCount.
        this.texture = ResourceLocations.bfLocation("textures/gui/overlay/" + splatterType.id + textureIndex + ".png");
    }

    public float getAlpha(float alphaTick) {
        return PositionHelper.lerpFloat(this.alpha, this.previousAlpha, alphaTick);
    }

    public @NotNull Widget<?> createRenderable() {
        TextureWidget renderable = new TextureWidget(this.texture).fillParent();
        renderable.onTick(s -> renderable.setAlpha(this.getAlpha(HudRenderer.getFadeAlpha())));
        return renderable;
    }

    public boolean tick() {
        this.previousAlpha = this.alpha;
        this.alpha = PositionHelper.stepTowards(this.alpha, 0.0F, FADE_STEP);
        // Done only when alpha and previousAlpha sum to exactly zero; with non-negative values
        // that is one tick after alpha first reaches zero.
        return this.alpha + this.previousAlpha == 0.0F;
    }

    public enum SplatterType {
        BLOOD("blood", 7),
        DIRT("dirt", 5),
        SNOW("snow", 5),
        SPICE_GOLD("spice_gold", 7),
        SPICE_RED("spice_red", 7),
        SPICE_WHITE("spice_white", 7);

        private final String id;
        private final int textureCount;

        SplatterType(@NotNull String id, int textureCount) {
            this.id = id;
            this.textureCount = textureCount;
        }
    }
}
