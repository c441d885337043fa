package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.Nullable;

/**
 * An item with its own equip sound; null plays none.
 */
public interface EquipSoundItem {

    @Nullable
    SoundEvent getEquipSound();
}
