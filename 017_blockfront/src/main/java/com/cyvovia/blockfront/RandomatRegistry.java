/*
 * Holds one factory per randomat and picks one at random with equal odds. Each pick builds a new
 * instance, so per-instance state such as a countdown starts fresh.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class RandomatRegistry {
    public static final List<Supplier<Randomat>> CANDIDATES = new ObjectArrayList();

    static {
        CANDIDATES.add(SpeedRandomat::new);
        CANDIDATES.add(OtherRandomat::new);
        CANDIDATES.add(MelonCannonRandomat::new);
        CANDIDATES.add(TraitorFartRandomat::new);
    }

    public static @NotNull Randomat pickRandom() {
        // With the four registered suppliers each has a 1 in 4 chance. nextInt throws if the
        // public list is ever emptied.
        final int index = ThreadLocalRandom.current().nextInt(CANDIDATES.size());
        return CANDIDATES.get(index).get();
    }
}
