package com.cyvovia.blockfront;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The client's data of one player (the local one or another in the level), as the client tick
 * handlers, the HUD and the game modes read it; kept by the {@link ClientContext}.
 */
public class ClientPlayerData extends ClientState {

    /** The player's gun sound that fades out when his next shot sounds, or null. */
    @Nullable
    private FadeOutSoundInstance fadingAmbient;

    public ClientPlayerData(final @NotNull UUID uuid) {
        super(uuid);
    }

    @Nullable
    public FadeOutSoundInstance getFadingAmbient() {
        return this.fadingAmbient;
    }

    public void setFadingAmbient(@Nullable FadeOutSoundInstance fadingAmbient) {
        this.fadingAmbient = fadingAmbient;
    }

    /** A dead or spectating player aims at nothing: its crosshair target is cleared each tick. */
    public boolean shouldClearHitResult() {
        return this.isDead() || this.isGhost();
    }
}
