package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * HUD entry for a player's item that fades in, stays for FADE_TICKS updates, and then fades out.
 */
public final class FadingItem {

    public static final int ICON_WIDTH = 37;
    public static final int ICON_HEIGHT = 200;
    public static final int ICON_OFFSET = 43;

    private static final int FADE_TICKS = 100;
    private static final float FADE_SPEED = 0.2f;
    private static final float FADE_THRESHOLD = 0.05f;

    @NotNull
    private final UUID playerId;
    @NotNull
    private final ItemStack stack;
    private final float duration;

    private int timer = FADE_TICKS;
    private float fade;
    private float prevFade = 0.0F;

    public FadingItem(@NotNull UUID playerId, @NotNull ItemStack stack, float duration) {
        this.playerId = playerId;
        this.stack = stack;
        this.duration = duration;
    }

    /**
     * Counts down the timer and updates the fade value.
     */
    public void onUpdate() {

        // The timer stops at zero and never goes negative.
        if (this.timer > 0) {
            this.timer--;
        }

        this.prevFade = this.fade;
        // Each update moves 20% toward the target, which is 1 while the timer runs and 0 after.
        // From 0 this gives 0.2, 0.36, then 0.488. A lerp alone would never reach exactly 0, which
        // is why small values are snapped to 0 below.
        this.fade = Mth.clamp(Mth.lerp(FADE_SPEED, this.fade, this.timer <= 0 ? 0.0F : 1.0F), 0.0F, 1.0F);

        // Snap the fade to 0 if it goes below our threshold.
        if (this.fade <= FADE_THRESHOLD) {
            this.fade = 0.0F;
        }
    }

    /**
     * Gets the fade value smoothed with partial ticks applied.
     *
     * @return The interpolated fade value with partial ticks applied.
     */
    public float getInterpolatedFade(float partialTicks) {
        return PositionHelper.lerpFloat(this.fade, this.prevFade, partialTicks);
    }

    public @NotNull UUID getUUID() {
        return this.playerId;
    }

    public @NotNull ItemStack getStack() {
        return this.stack;
    }

    public float getDuration() {
        return this.duration;
    }
}
