/*
 * Reloads a bot's gun when its ammo reaches zero. canUse checks the ammo, and start plays the
 * reload voice line and sound and takes reloadTicks from the gun. tick counts reloadTicks down,
 * and the goal lasts while it is positive. stop refills the magazine, clears aiming and makes the
 * bot aggressive.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;

public class ReloadGoal extends EntityGoal {

    /**
     * Stays at its old value when start finds no GunItem, so canContinueToUse can end the goal
     * right away.
     */
    private int reloadTicks = 0;

    public ReloadGoal(@Nonnull AlternateModelEntity mob) {
        super(mob);
    }

    @Override
    public void start() {
        super.start();

        // Aiming stays on and aggression off for the length of the reload.
        mob.setAiming(true);
        mob.setAggressive(false);
        mob.getPersonality().ifPresent((personality) -> {
            mob.playVoiceLine(personality.getReloadVoiceLine());
        });

        ItemStack mainHandItem = mob.getMainHandItem();
        if (mainHandItem.getItem() instanceof final GunItem weapon) {
            reloadTicks = weapon.getReloadTicks(mainHandItem);
            SoundEvent sound = weapon.getReloadSound(mainHandItem);
            if (sound != null) {
                mob.playSound(sound, 1f, 1f);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();

        final ItemStack itemStack = mob.getMainHandItem();
        if (!itemStack.isEmpty() && itemStack.getItem() instanceof final GunItem firearmItem) {
            // The refill in stop also covers a goal that ends before tick reaches refillAmmo.
            GunItem.setAmmo(itemStack, firearmItem.getMagazineSize());
        }

        mob.setAiming(false);
        // Leaves the bot aggressive after reloading, which RangedAttackGoal2's canUse and
        // MoveToObjectiveGoal's m_8045_ both check.
        mob.setAggressive(true);
    }

    @Override
    public boolean canUse() {
        final ItemStack itemStack = mob.getMainHandItem();
        if (itemStack.getItem() instanceof GunItem) {
            return GunItem.getAmmo(itemStack) <= 0;
        }
        return false;
    }

    @Override
    public boolean canContinueToUse() {
        return reloadTicks > 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (reloadTicks > 0) {
            --reloadTicks;
        } else {
            // Reached only on a tick where reloadTicks is already 0.
            refillAmmo();
        }
    }

    private void refillAmmo() {
        ItemStack itemStack = mob.getMainHandItem();
        if (!itemStack.isEmpty() && itemStack.getItem() instanceof final GunItem firearmItem) {
            GunItem.setAmmo(itemStack, firearmItem.getMagazineSize());
        }
    }
}
