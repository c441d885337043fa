/*
 * One-shot ambient sound at a block position, at full volume with the given pitch and no distance
 * falloff.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PositionedAmbientSound extends AbstractSoundInstance {

    public PositionedAmbientSound(@Nonnull SoundEvent sound, @Nonnull BlockPos blockPos, float pitch) {
        super(sound, SoundSource.AMBIENT, SoundInstance.createUnseededRandom());

        this.pitch = pitch;
        this.volume = 1.0f;
        // BlockPos coordinates are integers, so the sound sits at the block's minimum corner, not
        // its centre.
        this.x = blockPos.getX();
        this.y = blockPos.getY();
        this.z = blockPos.getZ();
        this.looping = false;
        this.attenuation = Attenuation.NONE;
    }
}
