/*
 * Chooses between a normal and an empty reload animation for a gun, depending on whether the
 * stack's ammo is zero or less, and reports the matching duration in ticks. The empty variant is
 * only used when the two-argument constructor built it.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

public class ReloadAnimation extends WeaponAnimation {

    private final float reloadSeconds;
    private final float emptyReloadSeconds;
    private final boolean emptyReloadEnabled;

    public ReloadAnimation(float reloadSeconds) {
        // The -1 is never read, because emptyReloadEnabled is false, so every reload uses
        // reloadSeconds.
        this(reloadSeconds, -1, false);
    }

    public ReloadAnimation(float reloadSeconds, float emptyReloadSeconds) {
        this(reloadSeconds, emptyReloadSeconds, true);
    }

    private ReloadAnimation(float reloadSeconds, float emptyReloadSeconds, boolean usesEmptyReload) {
        this.reloadSeconds = reloadSeconds;
        this.emptyReloadSeconds = emptyReloadSeconds;
        this.emptyReloadEnabled = usesEmptyReload;
    }

    @Override
    public void appendAnimations(@Nonnull GunItem weapon, @Nonnull ItemStack stack, @Nonnull List<String> animations) {
        // Same test as getAnimationTicks, so the clip chosen and the time reported agree for the
        // same stack.
        final boolean doEmptyReload = this.emptyReloadEnabled && GunItem.getAmmo(stack) <= 0;
        String prepared = doEmptyReload ? "reload_empty" : "reload";
        /* APPLY ANIMATION. */
        animations.add(prepared);
        // Appended after the reload clip, so the list ends on idle.
        animations.add("idle");
    }

    @Override
    public float getAnimationTicks(@Nonnull GunItem weapon, @Nonnull ItemStack stack) {
        final boolean empty = emptyReloadEnabled && GunItem.getAmmo(stack) <= 0;
        // Seconds times 20 ticks per second; for example, an empty reload of 2.5 seconds gives 50
        // ticks.
        return (empty ? this.emptyReloadSeconds : this.reloadSeconds) * 20f;
    }

    @Override
    public boolean usesEmptyReload() {
        return emptyReloadEnabled;
    }
}
