/*
 * Looping, non-attenuated sound tied to one match by id; it may play only while MatchManager's
 * current match has that id. Each tick its own volume moves toward a target set by
 * setTargetVolume, and the result is multiplied by a static fade shared by every instance.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class OwnerBoundSound extends AbstractTickableSoundInstance {

    /**
     * Shared by all instances, and every instance's tick moves it, so two live sounds make it rise
     * twice per tick.
     */
    public static float masterFade = 0.0f;

    private final UUID ownerId;
    private float currentVolume = 0.0f;
    private float targetVolume = 0.0f;

    public OwnerBoundSound(@Nonnull Game<?, ?, ?> match, @Nonnull SoundEvent sound) {
        super(sound, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.ownerId = match.getId();
        this.looping = true;
        this.volume = 0.0f;
        this.attenuation = Attenuation.NONE;
    }

    public void setTargetVolume(float volume) {
        this.targetVolume = volume;
    }

    public boolean canPlaySound() {
        Game<?, ?, ?> match = MatchManager.getInstance().getMatch();
        return match != null && match.getId().equals(ownerId);
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }

    @Override
    public void tick() {
        float step = 0.02f;
        // Moves 0.02 per tick and stops exactly at the target, so going from 0 to 1 takes 50
        // ticks.
        if (currentVolume < targetVolume) {
            currentVolume += step;
            if (currentVolume > targetVolume) currentVolume = targetVolume;
        } else if (currentVolume > targetVolume) {
            currentVolume -= step;
            if (currentVolume < targetVolume) currentVolume = targetVolume;
        }

        // Closes 3% of the gap to 1 per call: from 0 it becomes 0.03, then about 0.059.
        masterFade = Mth.lerp(0.03f, masterFade, 1.0f);

        this.volume = currentVolume * masterFade;
    }
}
