package com.cyvovia.blockfront;

import javax.annotation.Nullable;

/**
 * An entity that knows the game it plays in: its {@link TargetHolder} target, read as its game.
 * Shots of such entities send their tracers and hits to that game's players.
 */
public interface SessionLivingEntity extends TargetHolder {
    @Nullable
    default Game<?, ?, ?> getGame() {
        return this.getTarget();
    }
}
