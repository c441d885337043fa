/*
 * Shared FireTiming constants, each built from two integer arguments, so weapons can reuse one
 * instance instead of building their own. NONE passes zero for both arguments.
 */
package com.cyvovia.blockfront;

public final class FireTimings {

    /**
     * The private constructor blocks instantiation, so the class only holds these constants.
     */
    private FireTimings() {
    }

    public static final FireTiming NONE = new FireTiming(0, 0);

    public static final FireTiming SHORT = new FireTiming(60, 10);
    public static final FireTiming MEDIUM = new FireTiming(60, 12);
    public static final FireTiming LONG = new FireTiming(40, 14);

    public static final FireTiming EXTENDED = new FireTiming(80, 8);

    public static final FireTiming SLOW = new FireTiming(100, 6);
    public static final FireTiming SLOWER = new FireTiming(140, 6);
    public static final FireTiming SLOWEST = new FireTiming(200, 6);

    public static final FireTiming QUICK = new FireTiming(60, 20);
    public static final FireTiming QUICKER = new FireTiming(60, 30);

    public static final FireTiming LONGEST = new FireTiming(80, 60);
}
