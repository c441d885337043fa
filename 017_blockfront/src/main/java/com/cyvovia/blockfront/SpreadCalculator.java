package com.cyvovia.blockfront;

import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Computes bullet spread from a {@link NetworkPhase}.
 */
public class SpreadCalculator {

    /**
     * Fraction of the spread removed at full {@code adsAmount}.
     */
    public static final float MAX_MOVE_PENALTY = 0.5f;

    /**
     * Epsilon tolerance for floating-point comparisons.
     */
    public static final float SPREAD_EPSILON = 1e-4f;

    /**
     * Minimum allowed spread.
     */
    public static final float MIN_SPREAD = 0.0f;

    /**
     * Compute the bullet spread for the given network phase, ADS amount, and movement.
     *
     * @param phase      the active network phase.
     * @param posture    the posture. IDLE, WALKING and CRAWLING lerp between their own minimum and
     *                   maximum multipliers; any other posture uses {@link NetworkPhase#jumpingSpread()}.
     * @param sight      optional sight configuration. When non-null, its {@link SightConfig#spreadMultiplier}
     *                   narrows the spread as {@code spreadLerp} approaches 1.
     * @param adsAmount  ADS amount; reduces the spread by up to {@link #MAX_MOVE_PENALTY}.
     * @param spreadLerp interpolation between the minimum and maximum multiplier, clamped to 0..1.
     * @return the computed spread.
     */
    public static float computeSpread(@NotNull NetworkPhase phase, @NotNull PlayerPosture posture,
                                     @Nullable SightConfig sight, float adsAmount, float spreadLerp) {
        // Out-of-range values act as the nearest bound, e.g. 1.3 behaves as 1.
        final float clampedLerp = Mth.clamp(spreadLerp, 0.0f, 1.0f);

        float minMul;
        float maxMul;
        switch (posture) {
            case IDLE -> {
                minMul = phase.idleMinSpread();
                maxMul = phase.idleMaxSpread();
            }
            case WALKING -> {
                minMul = phase.walkingMinSpread();
                maxMul = phase.walkingMaxSpread();
            }
            case CRAWLING -> {
                minMul = phase.crawlingMinSpread();
                maxMul = phase.crawlingMaxSpread();
            }
            default -> {
                // Any other posture, e.g. JUMPING.
                minMul = phase.jumpingSpread();
                // Same value for both, so the lerp has no effect while jumping.
                maxMul = phase.jumpingSpread();
            }
        }
        final float combinedMultiplier = Mth.lerp(clampedLerp, minMul, maxMul);
        // adsAmount is not clamped. Example: min 0.5, max 1.5 and lerp 0.5 give 1.0, and full ADS
        // (1.0) halves it to 0.5.
        float spread = combinedMultiplier * (1.0f - adsAmount * MAX_MOVE_PENALTY);

        // Example: spreadMultiplier 0.6 scales spread by 0.6 at lerp 1 and by 0.8 at lerp 0.5, and
        // leaves it unchanged at lerp 0.
        if (sight != null) {
            // Blend toward the sight spread multiplier as the clamped lerp approaches 1.0.
            spread = spread * (1.0f - (1.0f - sight.spreadMultiplier) * clampedLerp);
        }

        // Catches negative results, e.g. from adsAmount above 2 or a negative sight multiplier.
        return Math.max(MIN_SPREAD, spread);
    }

    /**
     * Computes the spread for the local player from the current client state.
     *
     * @param phase the active network phase.
     * @param sight the sight configuration (or {@code null} for hip-fire only).
     */
    @OnlyIn(Dist.CLIENT)
    public static float computeAimedSpread(@NotNull NetworkPhase phase, @Nullable SightConfig sight) {
        // Midpoint of the previous and current lerp, e.g. 0.2 and 0.6 give 0.4.
        final float spreadLerp = (ClientSpreadState.prevSpreadLerp + ClientSpreadState.spreadLerp) / 2.0f;
        return computeSpread(phase, ClientPostureState.posture, sight, ClientAimState.adsAmount, spreadLerp);
    }

    /**
     * Compute the effective spread when crawling, using crawl multipliers at full lerp.
     *
     * @param phase        the active network phase.
     * @param sight        the sight configuration (or {@code null} for hip-fire only).
     * @param isAiming     whether the player is aiming while crawling.
     * @return the computed crawl spread.
     */
    public static float computeCrawlSpread(@NotNull NetworkPhase phase, @Nullable SightConfig sight,
                                          boolean isAiming) {
        // Passed as adsAmount, so aiming halves the crawl spread. With lerp 1 the crawl maximum
        // and the full sight multiplier apply.
        float crawlT = isAiming ? 1.0f : 0.0f;
        float spreadLerp = 1.0f;
        return computeSpread(phase, PlayerPosture.CRAWLING, sight, crawlT, spreadLerp);
    }

    /**
     * Compute the effective spread when jumping, using the jumping spread.
     *
     * @param phase the active network phase.
     * @param sight the sight configuration (or {@code null} for hip-fire only).
     * @return the computed jump spread.
     */
    public static float computeJumpSpread(@Nullable SightConfig sight, @NotNull NetworkPhase phase) {
        // Lerp and ADS are both 0, so the sight has no effect and the result is the jumping
        // spread, floored at 0.
        float spreadLerp = 0.0f;
        return computeSpread(phase, PlayerPosture.JUMPING, sight, 0.0f, spreadLerp);
    }

    /**
     * Whether a value lies within {@code [min, max]}, widened by {@link #SPREAD_EPSILON}.
     *
     * @param value the value to check.
     * @param min   the lower bound.
     * @param max   the upper bound.
     * @return {@code true} if the value is within the widened range.
     */
    public static boolean isWithin(float value, float min, float max) {
        // Example: with bounds 0.1 to 0.2, both 0.09995 and 0.20005 count as within.
        return value >= min - SPREAD_EPSILON && value <= max + SPREAD_EPSILON;
    }
}
