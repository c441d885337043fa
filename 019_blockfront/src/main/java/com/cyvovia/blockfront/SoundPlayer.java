package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SoundPlayer {

    private SpeakerSound firstSound = null;
    private SpeakerSound secondSound = null;

    public void play(@Nonnull Minecraft mc, @Nonnull Game<?, ?, ?> match, @Nonnull FogSettings fogSettings) {
        // Returns without touching the current sounds, which keep their last target volumes.
        if (fogSettings == FogSettings.DEFAULT) return;

        // Handle the sound playing for ambience effects.
        SoundManager soundManager = mc.getSoundManager();

        // First sound handling.
        if (this.firstSound == null || !this.firstSound.canPlaySound() || !soundManager.isActive(this.firstSound)) {
            SoundEvent event = fogSettings.outdoorsSound.get();

            // With no event configured, the previous sound reference is kept.
            if (event != null) {
                this.firstSound = new SpeakerSound(match.getUUID(), event);

                soundManager.play(this.firstSound);
            }
        }

        // Second sound handling.
        if (this.secondSound == null || !this.secondSound.canPlaySound() || !soundManager.isActive(this.secondSound)) {
            SoundEvent event = fogSettings.indoorsSound.get();

            if (event != null) {
                this.secondSound = new SpeakerSound(match.getUUID(), event);

                soundManager.play(this.secondSound);
            }
        }

        // Set the volume of each sound based on gradual blending.
        float blendFactor = BFRenderer.getInstance().getEffectBlend().getBlendFactor();
        this.secondSound.setTargetVolume(1F - blendFactor);
        this.firstSound.setTargetVolume(blendFactor);
    }
}
