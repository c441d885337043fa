// Stand-in for the loader's net.neoforged.neoforge.client.event.sound.SoundEvent.
package net.neoforged.neoforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.neoforged.bus.api.Event;

/** Events of the client's sound engine. */
public abstract class SoundEvent extends Event {
    private final SoundEngine engine;

    protected SoundEvent(SoundEngine engine) {
        this.engine = engine;
    }

    public SoundEngine getEngine() {
        return this.engine;
    }

    /** A sound that has just started on a source of the engine. */
    public abstract static class SoundSourceEvent extends SoundEvent {
        private final SoundInstance sound;
        private final String name;

        protected SoundSourceEvent(SoundEngine engine, SoundInstance sound) {
            super(engine);
            this.sound = sound;
            this.name = sound.getLocation().getPath();
        }

        public SoundInstance getSound() {
            return this.sound;
        }

        public String getName() {
            return this.name;
        }
    }
}
