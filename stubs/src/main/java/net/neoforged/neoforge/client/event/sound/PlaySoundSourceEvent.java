// Stand-in for the loader's net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

/** Posted when a non-streamed sound starts playing. */
public class PlaySoundSourceEvent extends SoundEvent.SoundSourceEvent {
    public PlaySoundSourceEvent(SoundEngine engine, SoundInstance sound) {
        super(engine, sound);
    }
}
