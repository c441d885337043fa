package com.cyvovia.blockfront;

/** The helpers of {@link PositionHelper}, under the name that many files call them by. */
public final class MathUtil extends PositionHelper {
    private MathUtil() {
    }
}
