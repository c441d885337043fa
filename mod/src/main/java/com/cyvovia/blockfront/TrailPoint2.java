/*
 * One recorded trail position whose colour, path distance and alpha are fixed at creation; only
 * age changes, raised by Trail.tick on each tick.
 */
package com.cyvovia.blockfront;

public final class TrailPoint2 {
    public final double x;
    public final double y;
    public final double z;
    public final int color;
    public final double distance;
    public final float alpha;
    public int age;

    public TrailPoint2(double x, double y, double z, int color, double distance, float alpha) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
        this.distance = distance;
        this.alpha = alpha;
    }
}
