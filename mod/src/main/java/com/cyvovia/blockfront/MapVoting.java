package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

/**
 * The next-map vote of a match: one vote per player for a map id (a later vote
 * replaces the earlier one); the map with the most votes wins, and the game's next match
 * (after its post-game) is played on it. The post-game opens it on the server's maps (the
 * candidates), and the game's client copy gets them (MapVoteScreen shows them while it is open).
 */
public final class MapVoting {

    /** A map the vote offers: the name shown and its id (the map asset's name). */
    public record Candidate(@Nonnull String name, @Nonnull String id) {
    }

    private final Map<UUID, String> votes = new Object2ObjectOpenHashMap<>();
    private final List<Candidate> candidates = new ObjectArrayList<>();
    private boolean open;

    /** Opens the vote on the maps the server holds. */
    public void open(@Nonnull MatchContext<?, ?, ?> context) {
        this.candidates.clear();
        context.getContentRegistry().getRegistry(DataWriter.class).getEntries().values()
                .forEach(map -> this.candidates.add(new Candidate(map.getDisplayName(), map.getName())));
        this.open = true;
    }

    public boolean isVotingOpen() {
        return this.open;
    }

    @Nonnull
    public List<Candidate> getCandidates() {
        return this.candidates;
    }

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

    /** Forgets the votes and closes the vote (the next match votes anew). */
    public void clear() {
        this.votes.clear();
        this.candidates.clear();
        this.open = false;
    }

    /** Writes whether the vote is open and its candidates, for the game's client copy. */
    public void writeData(@Nonnull FDSTagCompound data) {
        data.setBoolean("mapVoteOpen", this.open);
        data.setStringArrayList("mapVoteNames", this.candidates.stream().map(Candidate::name).toList());
        data.setStringArrayList("mapVoteIds", this.candidates.stream().map(Candidate::id).toList());
    }

    public void readData(@Nonnull FDSTagCompound data) {
        this.open = data.getBoolean("mapVoteOpen", this.open);
        if (data.hasTag("mapVoteIds")) {
            final List<String> names = data.getStringArrayList("mapVoteNames");
            final List<String> ids = data.getStringArrayList("mapVoteIds");
            this.candidates.clear();
            for (int i = 0; i < ids.size(); i++) {
                this.candidates.add(new Candidate(names.get(i), ids.get(i)));
            }
        }
    }
}
