package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;

import org.jetbrains.annotations.NotNull;

/**
 * The party host's matchmaking choice: the game searched for and the region (what a search asks for), and the
 * party's size, which {@link com.cyvovia.bflib.cloud.packet.common.party.PacketPartyEditSettings} carries with the game.
 */
public final class PartySettings {
    /** The most players the party takes (the host included). */
    private int size = MatchParty.MAX_PLAYERS;
    @NotNull
    private SearchGame mode;
    @NotNull
    private SearchRegion region;

    public PartySettings(@NotNull SearchGame mode, @NotNull SearchRegion region) {
        this.mode = mode;
        this.region = region;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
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
