package com.cyvovia.blockfront;

/**
 * The client's camera effect amounts, each with its value of the previous tick so a frame can
 * interpolate between them: weapon recoil, the grenade flash, the spring bob, the aim zoom, the walk
 * sway and the breathing of a held sight.
 */
public final class FadeConfig {
    public static float recoil;
    public static float flashAmount;
    public static float prevSpringBob;
    public static float springBob;
    public static float prevZoom;
    public static float zoom;
    public static float prevWalkSway;
    public static float walkSway;
    public static float prevBreathing;
    public static float breathing;

    private FadeConfig() {
    }
}
