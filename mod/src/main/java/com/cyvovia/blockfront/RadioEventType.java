/*
 * Keeps the known radio event kinds in a registry keyed by id. Each constant's spawn adds a new
 * command to the game, and fromId looks a kind up by its number. Both built-in kinds report no
 * chance and a probability of zero.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public abstract class RadioEventType {

    public static final RadioEventType FLAK_PLANE = new RadioEventType(0) {
        @Override
        public void spawn(Game<?, ?, ?> game, ThreadLocalRandom random) {
            // The third argument is random.nextInt(80), a value from 0 to 79.
            game.addCommand(new BomberCommand(game.getMap(), 60, random.nextInt(80), random));
        }

        @Override
        public boolean hasChance() {return false;}

        @Override
        public double getChance() {return 0.0;}
    };

    /**
     * Declared after FLAK_PLANE, so this map is still null while that constant is built.
     * Registration therefore waits for the static block below, which runs after the map exists.
     */
    private static final Map<Integer, RadioEventType> REGISTRY = new Int2ObjectOpenHashMap<>();
    public static RadioEventType AMBIENT_MUSIC = new RadioEventType(1) {

        @Override
        public void spawn(Game<?, ?, ?> game, ThreadLocalRandom random) {
            game.addCommand(new AmbientSoundCommand(0, random.nextInt(160)));
        }

        @Override
        public boolean hasChance() {return false;}

        @Override
        public double getChance() {return 0.0;}
    };
    private final int id;

    // Both types are known by their ids from here on (a map's saved events are read back through fromId).
    static {
        register(FLAK_PLANE);
        register(AMBIENT_MUSIC);
    }

    public RadioEventType(int id) {
        this.id = id;
    }

    public abstract void spawn(Game<?, ?, ?> game, ThreadLocalRandom random);

    public abstract boolean hasChance();

    public abstract double getChance();

    public static RadioEventType register(RadioEventType type) {
        REGISTRY.put(type.id, type);
        return type;
    }


    public static RadioEventType fromId(int id) {
        // Returns null for an id that was never registered. Registering a second type with the
        // same id replaces the first one.
        return REGISTRY.get(id);
    }

    public int getId() {return this.id;}
}
