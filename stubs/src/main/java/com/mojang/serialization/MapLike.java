// Stand-in for the outside com.mojang.serialization.MapLike.
package com.mojang.serialization;

import java.util.Map;

/** The keys of a map being read, looked up by name. */
public interface MapLike<T> {
    T get(String key);

    static <T> MapLike<T> forMap(Map<String, T> map) {
        return map::get;
    }
}
