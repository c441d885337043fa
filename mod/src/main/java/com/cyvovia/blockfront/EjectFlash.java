package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Flash effect displayed when a bullet shell is ejected from a weapon.
 * <p>
 * This effect renders a brief flash that grows in size and scale
 * while becoming more transparent.
 */
public class EjectFlash {

    private static final float ROTATION_DEGREES = 45f;

    /**
     * The peak drawn alpha is 0.7 × 0.7 = 0.49 before alphaMultiplier, since alpha starts at
     * FADE_ALPHA.
     */
    public static final float FLASH_ALPHA = 0.7f;
    private static final float FADE_ALPHA = 0.7f;
    private static final float FLASH_SCALE = 0.4f;
    private static final int TEXTURE_VARIANTS = 6;

    /**
     * Texture map
     **/
    @NotNull
    private final ResourceLocation texture;

    /**
     * Whether the flash is mirrored horizontally.
     **/
    private final boolean mirrored;
    /**
     * How large the flash is (scales with animation).
     **/
    private float size;
    /**
     * Previous size for interpolation.
     **/
    private float prevSize = 0f;
    /**
     * Current alpha for fade in/out.
     **/
    private float alpha = FADE_ALPHA;
    /**
     * Previous alpha for smooth interpolation.
     **/
    private float prevAlpha = FADE_ALPHA;
    /**
     * Current scale of the flash quad.
     **/
    private float scale = FLASH_SCALE;
    /**
     * Previous scale for interpolation.
     **/
    private float prevScale = FLASH_SCALE;
    /**
     * Ticks to wait before the animation starts.
     **/
    private int life = 2;

    /**
     * Constructor for creating a new EjectFlash.
     *
     * @param rng      Random source used to pick the texture variant.
     * @param mirrored If the flash is mirrored or not.
     */
    public EjectFlash(@NotNull Random rng, boolean mirrored) {
        this.texture = ModResources.bfLocation("textures/misc/muzzleflash/eject" + rng.nextInt(TEXTURE_VARIANTS) + ".png");
        this.mirrored = mirrored;
    }

    /**
     * Updates the eject flash animation state.
     *
     * @return True if the flash effect should be removed.
     */
    public boolean tick() {
        // Post-decrement means the calls with life 2 and 1 return early, giving two ticks of
        // delay. Size stays 0 during that time, so render draws nothing.
        if (this.life-- > 0) return false;

        // Previous values must be saved before stepping so render can interpolate from them.
        this.prevAlpha = this.alpha;
        this.prevSize = this.size;
        this.prevScale = this.scale;

        // Size and scale head toward 1 while alpha heads toward 0, all with a step of 0.3.
        this.size = PositionHelper.stepTowards(this.size, 1f, 0.3f);
        this.scale = PositionHelper.stepTowards(this.scale, 1f, 0.3f);
        this.alpha = PositionHelper.stepTowards(this.alpha, 0.0f, 0.3f);

        // Both current and previous alpha must be spent. The last drawn frame therefore already
        // interpolates to nothing rather than vanishing mid-fade.
        return this.alpha + this.prevAlpha <= 0.0f;
    }

    /**
     * Renders a flash effect.
     *
     * @param poseStack       The current {@link PoseStack}
     * @param guiGraphics     The current {@link GuiGraphics}
     * @param alphaMultiplier Multiplier applied to the flash alpha.
     * @param partialTicks    How much of a partial tick has passed.
     */
    public void render(@NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics, float alphaMultiplier, float partialTicks) {
        // Half the interpolated size. It is zero until the first post-delay tick, which skips
        // drawing.
        float size = 1.0f * PositionHelper.lerpFloat(this.size, this.prevSize, partialTicks) * 0.5f;
        if (size <= 0) return;

        // Mirroring negates both the x offset and the rotation, so the two sides are exact
        // reflections.
        float offset = size + 0.1f;
        float alpha = PositionHelper.lerpFloat(this.alpha, this.prevAlpha, partialTicks);
        float scale = PositionHelper.lerpFloat(this.scale, this.prevScale, partialTicks);

        GuiRenderUtil.drawTexture(poseStack, guiGraphics, this.texture,
                this.mirrored ? -offset : offset, -offset,
                scale, scale, this.mirrored ? -ROTATION_DEGREES : ROTATION_DEGREES,
                FLASH_ALPHA * alpha * alphaMultiplier
        );
    }
}
