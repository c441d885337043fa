package com.cyvovia.blockfront;

import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pure-function calculator for bullet spread values.
 *
 * <p>Computes final spread by interpolating between min/max bounds based on
 * movement state and aim modification.</p>
 *
 * <p>Formula: {@code spread = lerp(base, min, max) * (1 - movementPenalty * 0.5) * (1 - (1 - aimMultiplier) * base)}</p>
 *
 * @see SpreadSettings for configuration values
 * @see AimModifier for ADS spread reduction
 * @see MovementState for movement type enumeration
 */
public class SpreadCalculator {

    public static final float HALF = 0.5F;
    public static final float EPSILON = 0.0001F;
    public static final float ZERO = 0.0F;

    /**
     * Computes final spread value with all modifiers applied.
     *
     * @param settings         weapon spread configuration
     * @param movementState    current movement state (determines min/max bounds)
     * @param aimMod           optional aim modification (null for hip-fire)
     * @param movementPenalty  penalty from movement
     * @param base             interpolation factor between min/max, clamped to 0-1
     * @return final spread value, never below zero
     */
    public static float computeSpread(
            @NotNull SpreadSettings settings,
            @NotNull MovementState movementState,
            @Nullable AimModifier aimMod,
            float movementPenalty,
            float base
    ) {
        // Clamping keeps the interpolation inside min..max and keeps the aim factor below between
        // multiplier and 1; for example, a base of 1.5 acts as 1.0.
        final float clampedBase = Mth.clamp(base, 0.0F, 1.0F);
        float minSpread;
        float maxSpread;
        switch (movementState) {
            case WALKING -> {
                minSpread = settings.getWalkMin();
                maxSpread = settings.getWalkMax();
            }
            case CRAWLING -> {
                minSpread = settings.getCrawlMin();
                maxSpread = settings.getCrawlMax();
            }
            case IDLE -> {
                minSpread = settings.getIdleMin();
                maxSpread = settings.getIdleMax();
            }
            // JUMPING and any other state land here. Min and max are both the jump value, so the
            // base does not change the interpolated spread.
            default -> {
                minSpread = settings.getJump();
                maxSpread = settings.getJump();
            }
        }
        final float interpolatedSpread = Mth.lerp(clampedBase, minSpread, maxSpread);
        // A penalty of 1 halves the spread (4.0 becomes 2.0), a penalty of 2 gives zero, and
        // anything above 2 goes negative until the floor below.
        float spread = interpolatedSpread * (1.0F - movementPenalty * HALF);
        if (aimMod != null) {
            // The aim reduction grows with the base. With multiplier 0.5, a base of 1 gives a
            // factor of 0.5 and a base of 0 gives 1, so the aim has no effect at base 0.
            spread *= 1.0F - (1.0F - aimMod.multiplier) * clampedBase;
        }
        // Floors the negative results from penalties above 2 or multipliers above 1 plus large
        // bases.
        return Math.max(ZERO, spread);
    }

    /**
     * Computes the client's current spread from the shared stance, movement penalty
     * and the midpoint of the spread bases.
     *
     * @param settings weapon spread configuration
     * @param aimMod   optional aim modification (null for hip-fire)
     * @return current spread value
     */
    @OnlyIn(Dist.CLIENT)
    public static float getDefaultSpread(@NotNull SpreadSettings settings, @Nullable AimModifier aimMod) {
        // This is the midpoint of the two bases. computeSpread still clamps it to 0..1.
        final float defaultBase = (SpreadConstants.minBase + SpreadConstants.maxBase) / 2.0F;
        return computeSpread(settings, StanceConstants.DEFAULT_STATE, aimMod, MovementConstants.movementPenalty, defaultBase);
    }

    /**
     * Computes spread during crawling state.
     *
     * @param settings       weapon spread configuration
     * @param aimMod         optional aim modification (null for hip-fire)
     * @param isWalking      whether the full movement penalty applies
     * @return crawl spread value
     */
    public static float getCrawlSpread(@NotNull SpreadSettings settings, @Nullable AimModifier aimMod, boolean isWalking) {
        // A base of 1 selects the crawl maximum and applies the full aim reduction. isWalking only
        // switches the movement penalty between 0 and 1.
        return computeSpread(settings, MovementState.CRAWLING, aimMod, isWalking ? 1.0F : 0.0F, 1.0F);
    }

    /**
     * Computes spread during jumping state.
     *
     * @param aimMod   optional aim modification (null for hip-fire)
     * @param settings weapon spread configuration
     * @return jump spread value
     */
    public static float getJumpSpread(@Nullable AimModifier aimMod, @NotNull SpreadSettings settings) {
        // A base of 0 makes the aim factor exactly 1, so aimMod never changes the jump spread.
        return computeSpread(settings, MovementState.JUMPING, aimMod, 0.0F, 0.0F);
    }

    /**
     * Checks if spread is within a valid range with epsilon tolerance.
     */
    public static boolean isWithin(float spread, float minSpread, float maxSpread) {
        // The bounds are widened by 0.0001 on each side, so float rounding right at min or max
        // still counts as inside.
        return spread >= minSpread - EPSILON && spread <= maxSpread + EPSILON;
    }
}
