/*
 * Compile-time constants: seventeen boolean switches from DEBUG_A to DEBUG_Q, of which only
 * DEBUG_C, DEBUG_N and DEBUG_P are true, plus a default host and port. As static final primitives
 * and Strings, they are inlined into the classes that read them, so changing one means recompiling
 * those classes.
 */
package com.cyvovia.blockfront;

public final class FeatureFlags {

    public static final boolean DEBUG_A = false;
    public static final String DEFAULT_HOST = "localhost";
    public static final boolean DEBUG_B = false;
    public static final boolean DEBUG_C = true;
    public static final boolean DEBUG_D = false;
    public static final boolean DEBUG_E = false;
    public static final boolean DEBUG_F = false;
    public static final boolean DEBUG_G = false;
    public static final boolean DEBUG_H = false;
    public static final boolean DEBUG_I = false;
    public static final boolean DEBUG_J = false;
    public static final int DEFAULT_PORT = 20;
    public static final boolean DEBUG_K = false;
    public static final boolean DEBUG_L = false;
    public static final boolean DEBUG_M = false;
    public static final boolean DEBUG_N = true;
    public static final boolean DEBUG_O = false;
    public static final boolean DEBUG_P = true;
    public static final boolean DEBUG_Q = false;

}
