// Stand-in for the host's net.minecraft.client.sounds.SoundEngine: keeps the playing
// instances and ticks them; no audio is output, each sound that starts is printed.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent;
import net.neoforged.neoforge.client.event.sound.PlayStreamingSourceEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundEngine {
    private final SoundManager manager;
    private final List<SoundInstance> playing = new ArrayList<>();
    private final Map<SoundInstance, Integer> delayed = new LinkedHashMap<>();
    private int tickCount;

    public SoundEngine(SoundManager manager) {
        this.manager = manager;
    }

    /**
     * Starts a sound when its event is registered and it may play; as it starts it posts PlaySoundSourceEvent
     * (a streamed sound PlayStreamingSourceEvent), whose handlers may stop it at once. One still playing is printed.
     */
    public void play(SoundInstance sound) {
        if (!sound.canPlaySound()) {
            return;
        }
        if (sound.resolve(this.manager) == null) {
            return;
        }
        if (sound.getVolume() <= 0.0F && !sound.canStartSilent()) {
            return;
        }
        this.playing.add(sound);
        NeoForge.EVENT_BUS.post(sound.getSound().shouldStream() ? new PlayStreamingSourceEvent(this, sound) : new PlaySoundSourceEvent(this, sound));
        if (this.playing.contains(sound)) {
            System.out.println("[" + Minecraft.getInstance().getUser().getName() + "'s client plays] " + sound.getLocation() + " (volume " + sound.getVolume() + ")");
        }
    }

    public void playDelayed(SoundInstance sound, int delay) {
        this.delayed.put(sound, this.tickCount + delay);
    }

    public void stop(SoundInstance sound) {
        this.playing.remove(sound);
        this.delayed.remove(sound);
    }

    public void stopAll() {
        this.playing.clear();
        this.delayed.clear();
    }

    public boolean isActive(SoundInstance sound) {
        return this.playing.contains(sound) || this.delayed.containsKey(sound);
    }

    /** One tick: tickable sounds tick, stopped or one-shot sounds end, due delayed sounds start. */
    public void tick() {
        this.tickCount++;
        for (Iterator<SoundInstance> it = this.playing.iterator(); it.hasNext(); ) {
            SoundInstance sound = it.next();
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    it.remove();
                }
            } else if (!sound.isLooping()) {
                it.remove();
            }
        }
        for (Iterator<Map.Entry<SoundInstance, Integer>> it = this.delayed.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<SoundInstance, Integer> entry = it.next();
            if (this.tickCount >= entry.getValue()) {
                it.remove();
                this.play(entry.getKey());
            }
        }
    }
}
