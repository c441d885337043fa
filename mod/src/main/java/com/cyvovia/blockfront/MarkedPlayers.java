package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

/**
 * The players marked with the voice glyph on their name tag: those talking now (TalkingManager).
 */
public final class MarkedPlayers {

    private MarkedPlayers() {
    }

    public static Set<UUID> getMarkedPlayers() {
        return TalkingManager.getTalkingPlayers();
    }
}
