/*
 * Holds the factories for the five randomat events and creates a random one on demand.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

public class RandomatEventRegistry {
    /**
     * Public and mutable; pickRandom throws if the list is ever emptied, since nextInt needs a
     * positive bound.
     */
    public static final List<Supplier<RandomatEvent>> eventFactories = new ObjectArrayList<>();

    static {
        eventFactories.add(SpeedRandomatEvent::new);
        eventFactories.add(ExplodeRandomatEvent::new);
        eventFactories.add(DefaultRandomatEvent::new);
        eventFactories.add(TraitorSoundTrigger::new);
        eventFactories.add(ExtraRandomatEvent::new);
    }

    @Nonnull
    public static RandomatEvent pickRandom() {
        // nextInt(size) is uniform over 0 to size-1, so with five factories each event has a 1 in
        // 5 chance. Each call builds a new instance, so state such as the explode countdown starts
        // fresh.
        int index = ThreadLocalRandom.current().nextInt(eventFactories.size());
        return eventFactories.get(index).get();
    }
}
