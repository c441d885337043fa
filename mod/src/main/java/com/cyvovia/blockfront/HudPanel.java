package com.cyvovia.blockfront;

/**
 * The client's panel of a running game (its client gamemode: HUD elements, name tags, camera rules),
 * handed to the name-tag renderers beside the game.
 */
public interface HudPanel<G extends Game<G, ?, ?>> {

    G getGame();
}
