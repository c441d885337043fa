/*
 * Declares callbacks an objective receives when an InfectedEntity is added to a level, hurt,
 * interacted with, damaged or removed, and the maximum health it supplies.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface ObjectiveListener {
    void onAdd(@Nonnull InfectedEntity entity, @Nonnull Level world);
    void onHurt(@Nonnull InfectedEntity entity, @Nonnull DamageSource source);
    void onInteract(@Nonnull InfectedEntity entity, @Nonnull Player player);
    void onRemove(InfectedEntity entity);
    boolean onDamage(@Nonnull InfectedEntity entity, @Nonnull DamageSource source, float amount);

    int getMaxHealth();
}
