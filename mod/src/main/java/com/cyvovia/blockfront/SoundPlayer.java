/*
 * Client-side ambience for a match, holding two SpeakerSound instances fed by the fog settings'
 * outdoors and indoors sounds. On each call, a sound that is null, fails m_7767_, or is not
 * reported by m_120403_ of the sound manager is replaced and started. Its target volume then comes
 * from the renderer's effect blend factor, so the two sounds cross-fade as the factor moves. The
 * restart checks only take effect if play is called repeatedly.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SoundPlayer {

    private SpeakerSound firstSound = null;
    private SpeakerSound secondSound = null;

    public void play(@Nonnull Minecraft mc, @Nonnull ActiveMatch<?, ?, ?, ?> match, @Nonnull FogSettings fogSettings) {
        // With default fog the method returns before touching the sounds, so any playing sound
        // keeps its last target volume.
        if (fogSettings == FogSettings.DEFAULT) return;

        // Handle the sound playing for ambience effects.
        SoundManager soundManager = mc.m_91106_();

        // First sound handling.
        if (this.firstSound == null || !this.firstSound.m_7767_() || !soundManager.m_120403_(this.firstSound)) {
            SoundEvent event = fogSettings.outdoorsSound.get();

            // A null event leaves the old sound in the field, and its volume is still updated
            // below.
            if (event != null) {
                this.firstSound = new SpeakerSound(match.getId(), event);

                soundManager.m_120367_(this.firstSound);
            }
        }

        // Second sound handling.
        if (this.secondSound == null || !this.secondSound.m_7767_() || !soundManager.m_120403_(this.secondSound)) {
            SoundEvent event = fogSettings.indoorsSound.get();

            if (event != null) {
                this.secondSound = new SpeakerSound(match.getId(), event);

                soundManager.m_120367_(this.secondSound);
            }
        }

        // Set the volume of each sound based on gradual blending.
        float blendFactor = BFRenderer.getInstance().getEffectBlend().getBlendFactor();
        if (this.secondSound != null) this.secondSound.setTargetVolume(1F - blendFactor);
        if (this.firstSound != null) this.firstSound.setTargetVolume(blendFactor);
    }
}
