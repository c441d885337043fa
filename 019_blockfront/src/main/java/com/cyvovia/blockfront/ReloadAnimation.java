/*
 * Chooses a weapon's reload animation from the ammo left in the stack. When the empty variant is
 * enabled and GunItem.getAmmoCount is zero or below, it uses reload_empty and the empty duration;
 * otherwise it uses reload and the normal duration. Both calls make the same choice, so the
 * animation name and its length agree.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;

public class ReloadAnimation extends WeaponAnimation {

    private final float reloadDuration;
    private final float emptyReloadDuration;
    private final boolean emptyReloadEnabled;

    public ReloadAnimation(float reloadDuration) {
        // The empty duration of -1 is never read, because the disabled flag keeps the empty branch
        // from being taken.
        this(reloadDuration, -1.0F, false);
    }

    public ReloadAnimation(float reloadDuration, float emptyReloadDuration) {
        this(reloadDuration, emptyReloadDuration, true);
    }

    private ReloadAnimation(float reloadDuration, float emptyReloadDuration, boolean emptyReloadEnabled) {
        this.reloadDuration = reloadDuration;
        this.emptyReloadDuration = emptyReloadDuration;
        this.emptyReloadEnabled = emptyReloadEnabled;
    }

    @Override
    public void addAnimations(@Nonnull GunItem item, @Nonnull ItemStack stack, @Nonnull List<String> list) {
        boolean inEmptyReload = this.emptyReloadEnabled && GunItem.getAmmoCount(stack) <= 0;
        list.add(inEmptyReload ? "reload_empty" : "reload");
        list.add("idle");
    }

    @Override
    public float getAnimationDuration(@Nonnull GunItem item, @Nonnull ItemStack stack) {
        boolean inEmptyReload = this.emptyReloadEnabled && GunItem.getAmmoCount(stack) <= 0;
        float duration = inEmptyReload ? this.emptyReloadDuration : this.reloadDuration;
        // Scales the chosen duration by 20, so a duration of 2.5 gives 50.
        return 20.0F * duration;
    }

    @Override
    public boolean hasEmptyVariant() {
        return this.emptyReloadEnabled;
    }
}
