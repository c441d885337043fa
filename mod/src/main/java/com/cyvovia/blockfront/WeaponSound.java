/*
 * A client-only PlayerSoundInstance that also records the FirearmItem it was created for, so
 * getWeapon can tell which weapon a playing sound belongs to.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WeaponSound extends PlayerSoundInstance {
    private final FirearmItem weapon;

    public WeaponSound(@Nonnull LocalPlayer player, @Nonnull SoundEvent sound, @Nonnull FirearmItem weapon) {
        super(player, sound);
        this.weapon = weapon;
    }

    public FirearmItem getWeapon() {
        return this.weapon;
    }
}
