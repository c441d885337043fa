/*
 * Looping sound that follows the local player and plays at no distance falloff. Each tick it moves
 * its volume toward the held gun's loop volume, or toward zero when the main hand holds no
 * GunItem, by at most 0.1 per tick.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HeldWeaponSound extends AbstractTickableSoundInstance {

    private final LocalPlayer player;

    public HeldWeaponSound(@Nonnull LocalPlayer player, @Nonnull SoundEvent soundEvent) {
        super(soundEvent, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());

        this.player = player;
        this.looping = true;
        this.attenuation = Attenuation.NONE;
        // Starting at zero lets the loop fade in, which canStartSilent allows without the sound
        // being skipped.
        this.volume = 0.0f;
    }

    @Override
    public boolean canPlaySound() {
        return !(this.player == null);
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    @Override
    public void tick() {
        if(this.player == null) {
            return;
        }

        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();

        float targetVolume = 0.0f;

        ItemStack stack = this.player.getMainHandItem();
        if (stack.getItem() instanceof GunItem) {
            targetVolume = GunItem.getLoopVolume(stack);
        }

        // Steps are clamped at the target: from 0 toward 0.35 the volume goes 0.1, 0.2, 0.3, then
        // 0.35.
        if (this.volume < targetVolume) {
            this.volume += 0.1f;
            if (this.volume > targetVolume) {
                this.volume = targetVolume;
            }
        } else if (this.volume > targetVolume) {
            this.volume -= 0.1f;
            if (this.volume < targetVolume) {
                this.volume = targetVolume;
            }
        }
    }
}
