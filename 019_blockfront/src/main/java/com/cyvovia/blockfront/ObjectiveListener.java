package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface ObjectiveListener {
    void onAdd(@Nonnull HumanoidEntityC entity, @Nonnull Level world);
    void onHurt(@Nonnull HumanoidEntityC entity, @Nonnull DamageSource source);
    void onInteract(@Nonnull HumanoidEntityC entity, @Nonnull Player player);
    void onRemove(HumanoidEntityC entity);
    boolean onDamage(@Nonnull HumanoidEntityC entity, @Nonnull DamageSource source, float amount);

    int getMaxHealth();
}
