package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WeaponSound extends PlayerSoundInstance {
    private final GunItem weapon;

    public WeaponSound(@Nonnull LocalPlayer player, @Nonnull SoundEvent sound, @Nonnull GunItem weapon) {
        super(player, sound);
        this.weapon = weapon;
    }

    public GunItem getWeapon() {
        return this.weapon;
    }
}
