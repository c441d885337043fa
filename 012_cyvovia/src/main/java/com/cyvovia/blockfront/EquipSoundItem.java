// Written from its caller (WeaponStateHandler.playEquipSound): an item that names the sound played when it is taken up.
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
