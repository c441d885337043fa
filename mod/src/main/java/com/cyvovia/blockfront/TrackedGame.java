package com.cyvovia.blockfront;

/**
 * A game that counts its players' actions: the value it gives is recorded under the action in the
 * acting player's game data before the map provider handles the action.
 */
public interface TrackedGame {
    int getTrackedValue();
}
