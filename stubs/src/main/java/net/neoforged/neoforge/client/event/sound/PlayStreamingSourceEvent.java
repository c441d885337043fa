// Stand-in for the loader's net.neoforged.neoforge.client.event.sound.PlayStreamingSourceEvent.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

/** Posted when a streamed sound (music, long records) starts playing. */
public class PlayStreamingSourceEvent extends SoundEvent.SoundSourceEvent {
    public PlayStreamingSourceEvent(SoundEngine engine, SoundInstance sound) {
        super(engine, sound);
    }
}
