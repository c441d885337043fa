package com.cyvovia.blockfront;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Picks from collections. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** A random element, or null for an empty collection. */
    @Nullable
    public static <T> T getRandomElement(@NotNull Collection<T> collection) {
        if (collection.isEmpty()) return null;
        int index = ThreadLocalRandom.current().nextInt(collection.size());
        if (collection instanceof List<T> list) return list.get(index);
        for (T element : collection) {
            if (index-- == 0) return element;
        }
        return null;
    }

    @Nullable
    public static <T> T getRandom(@NotNull Collection<T> collection) {
        return getRandomElement(collection);
    }

    /** A random one of the suppliers (for example sound holders), or null for an empty list. */
    @Nullable
    public static <T extends Supplier<?>> T unwrap(@NotNull List<T> suppliers) {
        return getRandomElement(suppliers);
    }
}
