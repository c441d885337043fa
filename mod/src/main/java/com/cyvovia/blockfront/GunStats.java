package com.cyvovia.blockfront;

/**
 * The damage figures of a gun for one hit before any reduction: a body hit and a head hit.
 */
public final class GunStats {

    private final float damage;
    private final float headshotDamage;
    private final int cooldown;

    public GunStats(float damage, float headshotDamage) {
        this(damage, headshotDamage, 0);
    }

    /** With the ticks that must pass between two uses (0 or less: no limit). */
    public GunStats(float damage, float headshotDamage, int cooldown) {
        this.damage = damage;
        this.headshotDamage = headshotDamage;
        this.cooldown = cooldown;
    }

    public float getDamage() {
        return this.damage;
    }

    public float getHeadshotDamage() {
        return this.headshotDamage;
    }

    public int getCooldown() {
        return this.cooldown;
    }
}
