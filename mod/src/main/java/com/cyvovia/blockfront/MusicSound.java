/*
 * Builds a looping menu-music sound in the MUSIC category at half volume and normal pitch, with no
 * delay, no distance attenuation and a position relative to the listener.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class MusicSound extends SimpleSoundInstance {
    public MusicSound() {
        super(Sounds.musicMenu.get().getLocation(), SoundSource.MUSIC, 0.5F, 1.0F, SoundInstance.createUnseededRandom(), true, 0, Attenuation.NONE, 0.0, 0.0, 0.0, true);
    }
}
