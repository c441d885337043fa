package com.cyvovia.blockfront;

/**
 * The blast of the defusal bomb: full damage inside the inner radius, falling off to none at the
 * outer radius.
 */
public final class ExplosionSettings {
    private final double innerRadius;
    private final double outerRadius;

    public ExplosionSettings(double innerRadius, double outerRadius) {
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
    }

    public double getInnerRadius() {
        return this.innerRadius;
    }

    public double getOuterRadius() {
        return this.outerRadius;
    }
}
