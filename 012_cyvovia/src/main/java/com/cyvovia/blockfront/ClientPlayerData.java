package com.cyvovia.blockfront;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * The client's data of one player (the local one or another in the level), as the client tick
 * handlers, the HUD and the game modes read it; kept by the {@link ClientContext}.
 */
public class ClientPlayerData extends ClientState {

    public ClientPlayerData(final @NotNull UUID uuid) {
        super(uuid);
    }

    /** A dead or spectating player aims at nothing: its crosshair target is cleared each tick. */
    public boolean shouldClearHitResult() {
        return this.isDead() || this.isGhost();
    }
}
