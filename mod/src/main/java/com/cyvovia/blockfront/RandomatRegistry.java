/*
 * Holds one factory per event type and picks one uniformly at random, building a new instance on
 * every pick so per-instance state starts fresh.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class RandomatRegistry {

    public static final List<Supplier<Randomat>> factories = new ObjectArrayList<>();

    static {
        factories.add(SpeedRandomat::new);
        factories.add(MelonCannonRandomat::new);
        factories.add(TraitorFartRandomat::new);
    }

    public static @NotNull Randomat pickRandom() {
        int size = factories.size();
        // With the three registered factories this yields an index from 0 to 2, and an empty list
        // would throw.
        int random = ThreadLocalRandom.current().nextInt(0, size);
        return factories.get(random).get();
    }
}
