package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

/**
 * The next-map vote of a match: one vote per player for a map id (a later vote
 * replaces the earlier one); the map with the most votes wins, and the game's next match
 * (after its post-game) is played on it.
 */
public final class MapVoting {

    private final Map<UUID, String> votes = new Object2ObjectOpenHashMap<>();

    public void vote(@Nonnull Player player, @Nonnull String mapName, @Nonnull String mapId) {
        this.votes.put(player.getUUID(), mapId);
    }

    /** The id of the map with the most votes, or null when nobody voted. */
    @Nullable
    public String getWinner() {
        Object2IntOpenHashMap<String> counts = new Object2IntOpenHashMap<>();
        String best = null;
        for (String id : this.votes.values()) {
            int n = counts.addTo(id, 1) + 1;
            if (best == null || n > counts.getInt(best)) best = id;
        }
        return best;
    }

    /** Forgets the votes (the next match votes anew). */
    public void clear() {
        this.votes.clear();
    }
}
