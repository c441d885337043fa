package com.cyvovia.bflib.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Small numeric helpers shared by the library and the mod.
 */
public final class ModLibraryMathHelper {

    private ModLibraryMathHelper() {
    }

    /**
     * Rounds half up to the given number of decimal places, e.g. round(2.345, 1) is 2.3 and
     * round(2.35, 1) is 2.4.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException("Negative decimal places: " + places);
        }
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
