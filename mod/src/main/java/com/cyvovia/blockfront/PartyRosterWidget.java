/*
 * Shows the current party as a row of player slots that share a fixed width evenly. Members come
 * from the match party in the player data when one is present, and otherwise from the local party
 * list. The roster is built on construction and checked again each tick. It is rebuilt only when
 * the member list's hash changes.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;

/**
 * A horizontally-divided row of {@link PlayerSlotWidget}s, one per party member.
 *
 * <p>Re-populates automatically when the party roster changes.
 */
public final class PartyRosterWidget extends Widget<PartyRosterWidget> {

    public static final float WIDTH = 241.0f;
    private static final float HEIGHT = 136.0f;

    /**
     * Hash of the list last laid out; it starts at 0.
     */
    private int lastPartyHash;

    public PartyRosterWidget() {
        this.setSize(WIDTH, HEIGHT);
        this.refreshRoster();
        this.onTick(this::refreshRoster);
    }

    private void refreshRoster() {
        final Minecraft minecraft = Minecraft.getInstance();
        final ClientModManager clientModManager = ClientModManager.getInstance();
        // Without a mod manager no player data can be read, so the current slots stay as they are.
        if (clientModManager == null) return;

        final ClientProvider clientProvider = (ClientProvider) clientModManager.getProvider();
        final Optional<MatchParty> party = clientProvider.getPlayerData(minecraft).getParty();
        final List<UUID> players = new ObjectArrayList<>(
                party.isPresent() ? party.get().getPlayers() : LocalParty.getPlayers()
        );

        final int hash = players.hashCode();
        // Equal lists in the same order hash equally and skip the rebuild. An empty list also
        // leaves the old slots in place and does not update lastPartyHash.
        if (hash == this.lastPartyHash || players.isEmpty()) return;
        this.lastPartyHash = hash;

        this.clearChildren();
        // Truncating to int gives 3 players 80 each (241 / 3 = 80.33), at x = 0, 80 and 160, with
        // 1 unit left unused; 4 players get 60 each.
        final int slotWidth = (int) (WIDTH / players.size());
        final UUID selfId = minecraft.getUser().getProfileId();

        // The index is passed so alternate slots can be styled differently. The slot matching the
        // local profile ID is flagged as self.
        for (int i = 0; i < players.size(); i++) {
            final UUID playerId = players.get(i);
            new PlayerSlotWidget(
                    clientProvider.getProfile(playerId),
                    i,
                    playerId.equals(selfId)
            )
                    .setX(slotWidth * i)
                    .setWidth(slotWidth)
                    .addTo(this);
        }
    }
}
