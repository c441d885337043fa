/*
 * Player sound that also keeps the gun it was created for, so holders can read it back through
 * getWeapon. Its tick does nothing beyond PlayerSound's tick.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WeaponLoopSound extends PlayerSound {

    private final GunItem weapon;

    public WeaponLoopSound(@Nonnull LocalPlayer player, @Nonnull SoundEvent soundEvent, @Nonnull GunItem weapon) {
        super(player, soundEvent);
        this.weapon = weapon;
    }

    @Override
    public void tick() {
        super.tick();
    }

    public GunItem getWeapon() {
        return this.weapon;
    }
}
