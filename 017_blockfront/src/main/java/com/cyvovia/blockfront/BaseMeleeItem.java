package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A melee weapon (knives, spade, sword, wrench): its model variant, the sound of a hit, its swing sound set and the
 * knockback of a hit, set while the item registers.
 */
public abstract class BaseMeleeItem extends ModItem {
    private int variant = 0;
    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> hitSound;
    @Nullable
    private FireSoundKind soundKind;
    private float knockback = 0.0F;

    protected BaseMeleeItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    @NotNull
    public BaseMeleeItem setVariant(int variant) {
        this.variant = variant;
        return this;
    }

    @NotNull
    public BaseMeleeItem setHitSound(@NotNull DeferredHolder<SoundEvent, SoundEvent> hitSound) {
        this.hitSound = hitSound;
        return this;
    }

    @NotNull
    public BaseMeleeItem setSoundKind(@NotNull FireSoundKind soundKind) {
        this.soundKind = soundKind;
        return this;
    }

    @NotNull
    public BaseMeleeItem setKnockback(float knockback) {
        this.knockback = knockback;
        return this;
    }
}
