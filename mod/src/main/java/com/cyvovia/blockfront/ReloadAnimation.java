/*
 * A reload animation with an optional empty variant. It is chosen when the animation was built
 * with an empty duration and shotTimer is zero or less. That case plays "reload_empty" with
 * emptyDuration; otherwise it plays "reload" with duration, and "idle" is always appended after
 * either. Durations are multiplied by 20, so 2.5 returns 50.0.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class ReloadAnimation extends WeaponAnimation {

    private final float duration;
    private final float emptyDuration;
    private final boolean hasEmptyVariant;

    public ReloadAnimation(float duration) {
        // Stores -1.0F as the empty duration; with hasEmptyVariant false it is never read.
        this(duration, -1.0F, false);
    }

    public ReloadAnimation(float duration, float emptyDuration) {
        this(duration, emptyDuration, true);
    }

    private ReloadAnimation(float duration, float emptyDuration, boolean hasEmptyVariant) {
        this.duration = duration;
        this.emptyDuration = emptyDuration;
        this.hasEmptyVariant = hasEmptyVariant;
    }

    @Override
    public void appendAnimations(@NotNull GunItem weaponData, @NotNull ItemStack weaponStack, int shotTimer, int serverTimer, @NotNull List<String> animations) {
        // Both zero and negative shotTimer values select the empty variant.
        animations.add(hasEmptyVariant && shotTimer <= 0 ? "reload_empty" : "reload");
        animations.add("idle");
    }

    @Override
    public float getDuration(@NotNull GunItem weaponData, @NotNull ItemStack weaponStack, int shotTimer, int serverTimer) {
        return 20.0F * (hasEmptyVariant && shotTimer <= 0 ? emptyDuration : duration);
    }

    @Override
    public boolean hasEmptyVariant() {
        return this.hasEmptyVariant;
    }
}
