// Stand-in for the host's com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Keys held down are kept here (setKeyDown is the input hook a launcher or test drives); no window is polled.
public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);
    private static final Set<Integer> KEYS_DOWN = new HashSet<>();

    public static boolean isKeyDown(long window, int key) {
        return KEYS_DOWN.contains(key);
    }

    public static void setKeyDown(int key, boolean down) {
        if (down) KEYS_DOWN.add(key);
        else KEYS_DOWN.remove(key);
    }

    public static Key getKey(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.getOrCreate(scanCode) : Type.KEYSYM.getOrCreate(keyCode);
    }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String defaultPrefix;
        private final Map<Integer, Key> map = new HashMap<>();

        Type(String defaultPrefix) {
            this.defaultPrefix = defaultPrefix;
        }

        public Key getOrCreate(int value) {
            return map.computeIfAbsent(value, v -> new Key(defaultPrefix + "." + v, this, v));
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public net.minecraft.network.chat.Component getDisplayName() {
            return net.minecraft.network.chat.Component.translatable(name);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key k && k.type == type && k.value == value;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, value);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
