package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;

import org.jetbrains.annotations.NotNull;

/**
 * The party host's matchmaking choice, as {@link com.cyvovia.bflib.cloud.packet.common.party.PacketPartyEditSettings}
 * carries it: the game searched for and the region.
 */
public final class PartySettings {
    @NotNull
    private SearchGame mode;
    @NotNull
    private SearchRegion region;

    public PartySettings(@NotNull SearchGame mode, @NotNull SearchRegion region) {
        this.mode = mode;
        this.region = region;
    }

    @NotNull
    public SearchGame getMode() {
        return this.mode;
    }

    public void setMode(@NotNull SearchGame mode) {
        this.mode = mode;
    }

    @NotNull
    public SearchRegion getRegion() {
        return this.region;
    }

    public void setRegion(@NotNull SearchRegion region) {
        this.region = region;
    }
}
