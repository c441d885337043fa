/*
 * Picks items at random in proportion to their weights by storing each item under the running
 * total of weights added so far. A draw scales a roll by that total and returns the first item
 * whose key is at or above the result, so each item owns a slice of the range as wide as its
 * weight. clear() resets the map and the total together, since the two must stay in step.
 */
package com.cyvovia.bflib.common;

import it.unimi.dsi.fastutil.doubles.Double2ObjectRBTreeMap;
import it.unimi.dsi.fastutil.doubles.Double2ObjectSortedMap;

import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.NotNull;

public final class RandomCollection<E> {

    @NotNull
    private final Double2ObjectRBTreeMap<E> map;
    private double totalWeight;

    public RandomCollection() {
        this.map = new Double2ObjectRBTreeMap<>();
        this.totalWeight = 0.0;
    }

    public RandomCollection(@NotNull E @NotNull [] items, double @NotNull [] weights) {

        if (items.length != weights.length) {
            throw new IllegalArgumentException("Invalid input parameters");
        }
        this.map = new Double2ObjectRBTreeMap<>();
        this.totalWeight = 0.0;

        for (int i = 0; i < items.length; ++i) {
            this.add(weights[i], items[i]);
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    @NotNull
    public RandomCollection<E> add(double weight, @NotNull E item) {

        if (weight <= 0) {
            throw new IllegalArgumentException("Weight must be greater than zero");
        }
        this.totalWeight += weight;
        // Keys are cumulative: weights 2, 3 and 5 store items at 2, 5 and 10, so a scaled roll of
        // 4 lands on the second item.
        this.map.put(this.totalWeight, item);
        return this;
    }

    @NotNull
    public E getRandom() {
        return this.getRandom(ThreadLocalRandom.current().nextDouble());
    }

    @NotNull
    public E getRandom(double roll) {

        if (this.totalWeight == 0) {
            throw new IllegalStateException("Cannot get random item from an empty collection");
        }
        final double randomValue = roll * this.totalWeight;
        final Double2ObjectSortedMap<E> tailMap = this.map.tailMap(randomValue);
        // The last key equals totalWeight exactly, so this is empty only when roll exceeds 1; such
        // rolls fall back to the last item.
        if (tailMap.isEmpty()) {
            return this.map.lastEntry().getValue();
        }
        return tailMap.firstEntry().getValue();
    }

    public int size() {
        return this.map.size();
    }

    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @NotNull
    public Double2ObjectRBTreeMap<E> getMap() {
        return this.map;
    }

    public void clear() {

        this.map.clear();
        this.totalWeight = 0.0;
    }
}
