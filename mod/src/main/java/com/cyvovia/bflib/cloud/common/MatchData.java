/*
 * Describes one match: fixed identity and settings, plus changeable sets of players and spectators
 * and an absentee map from UUID to an int. A match is built either from values or from a buffer.
 * write emits fields in the same order the buffer constructor reads them: id, map, game, max
 * player count, settings, accepting flag, player set, spectator set, absentees. copy produces new
 * collections and a new settings object, so changing the copy leaves the source untouched. The
 * capacity checks combine the live counts with rules held in MatchSettings.
 */
package com.cyvovia.bflib.cloud.common;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class MatchData {
    @NotNull
    private final ObjectSet<UUID> players = new ObjectOpenHashSet<>();
    @NotNull
    private final ObjectSet<UUID> spectators = new ObjectOpenHashSet<>();
    /**
     * Maps a player UUID to an int. Nothing in this class interprets that int.
     */
    @NotNull
    private final Object2IntMap<UUID> absentees = new Object2IntOpenHashMap<>();
    @NotNull
    private final UUID uuid;
    @NotNull
    private final String mapName;
    @NotNull
    private final SearchGame game;
    private final int maxPlayerCount;
    @NotNull
    private final MatchSettings matchSettings;
    private final boolean acceptingPlayers;

    public MatchData(@NotNull Set<UUID> players, @NotNull UUID uuid,
                     @NotNull String mapName, @NotNull SearchGame game,
                     int maxPlayerCount, @NotNull MatchSettings matchSettings,
                     boolean acceptingPlayers) {
        // Safe before the other assignments because field initializers have already created the
        // players set when the constructor body runs.
        this.addPlayers(players);
        this.uuid = uuid;
        this.mapName = mapName;
        this.game = game;
        this.maxPlayerCount = maxPlayerCount;
        this.matchSettings = matchSettings;
        this.acceptingPlayers = acceptingPlayers;
    }

    /**
     * Reads in the same order as write. A mismatch shifts every later field.
     */
    public MatchData(@NotNull ByteBuf byteBuffer) throws IOException {
        this.uuid = IPacket.readUUID(byteBuffer);
        this.mapName = IPacket.readString(byteBuffer);
        this.game = IPacket.readEnum(byteBuffer, SearchGame.class);
        this.maxPlayerCount = byteBuffer.readInt();
        // MatchSettings reads its own part of the buffer here, so its read must consume exactly
        // what its write emitted.
        this.matchSettings = new MatchSettings();
        this.matchSettings.read(byteBuffer);
        this.acceptingPlayers = IPacket.readBoolean(byteBuffer);
        this.players.clear();
        this.addPlayers(IPacket.readUUIDSet(byteBuffer));
        this.spectators.clear();
        this.addSpectators(IPacket.readUUIDSet(byteBuffer));
        int absenteeCount = IPacket.readSize(byteBuffer);
        for (int i = 0; i < absenteeCount; i++) {
            this.absentees.put(IPacket.readUUID(byteBuffer), byteBuffer.readInt());
        }
    }

    @NotNull
    public MatchData copy() {
        MatchSettings settingsCopy = new MatchSettings();
        // copyFrom fills a fresh settings object, so later edits to either match's settings stay
        // separate.
        settingsCopy.copyFrom(this.matchSettings);
        MatchData matchData = new MatchData(new ObjectOpenHashSet<>(this.players), this.uuid, this.mapName, this.game, this.maxPlayerCount, settingsCopy, this.acceptingPlayers);
        // addSpectators and setAbsentees copy entries into the copy's own collections instead of
        // sharing this object's.
        matchData.addSpectators(this.spectators);
        matchData.setAbsentees(this.absentees);
        return matchData;
    }

    public void write(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeString(byteBuffer, this.mapName);
        IPacket.writeEnum(byteBuffer, this.game);
        byteBuffer.writeInt(this.maxPlayerCount);
        this.matchSettings.write(byteBuffer);
        IPacket.writeBoolean(byteBuffer, this.acceptingPlayers);
        IPacket.writeUUIDSet(byteBuffer, this.players);
        IPacket.writeUUIDSet(byteBuffer, this.spectators);
        // The absentee count is written as an int, then one UUID and int pair follows per entry.
        byteBuffer.writeInt(this.absentees.size());
        for (Object2IntMap.Entry<UUID> entry : this.absentees.object2IntEntrySet()) {
            IPacket.writeUUID(byteBuffer, entry.getKey());
            byteBuffer.writeInt(entry.getIntValue());
        }
    }

    public void setAbsentees(@NotNull Object2IntMap<UUID> absentees) {
        // Replaces the absentees rather than merging: existing entries are dropped first.
        this.absentees.clear();
        this.absentees.putAll(absentees);
    }

    @NotNull
    public Object2IntMap<UUID> getAbsentees() {
        // A live read-only view; it reflects later changes to the absentees.
        return Object2IntMaps.unmodifiable(this.absentees);
    }

    public boolean isAbsent(@NotNull UUID playerUUID) {
        return this.absentees.containsKey(playerUUID);
    }

    @NotNull
    public static MatchData readInstanceFromStream(@NotNull ByteBuf byteBuffer) throws IOException {
        return new MatchData(byteBuffer);
    }

    public boolean isFull() {
        // Example: with a team size limit, max 10 and 10 players, this returns true. Without a
        // limit it is never full, however many players join.
        return this.matchSettings.hasTeamSizeLimit() && this.players.size() >= this.maxPlayerCount;
    }

    public boolean canSpectate() {
        // Example: spectators allowed with a maximum of 4; 3 watching gives true, 4 gives false.
        // If spectators are not allowed, it gives false whatever the count.
        return this.matchSettings.allowsSpectators() && this.spectators.size() < this.matchSettings.getMaxSpectators();
    }

    @NotNull
    public UUID getUUID() {
        return this.uuid;
    }

    @NotNull
    public String getMapName() {
        return this.mapName;
    }

    @NotNull
    public SearchGame getGame() {
        return this.game;
    }

    public int getPlayerCount() {
        return this.players.size();
    }

    public int getMaxPlayerCount() {
        return this.maxPlayerCount;
    }

    @NotNull
    public MatchSettings getMatchSettings() {
        return this.matchSettings;
    }

    public boolean isAcceptingPlayers() {
        return this.acceptingPlayers;
    }

    @NotNull
    public Set<UUID> getPlayers() {
        // A live read-only view, not a snapshot.
        return Collections.unmodifiableSet(this.players);
    }

    public void addPlayers(@NotNull Set<UUID> players) {
        // Does not check isFull or acceptingPlayers; callers must enforce capacity themselves.
        this.players.addAll(players);
    }

    public boolean hasPlayers() {
        return !this.players.isEmpty();
    }

    public boolean hasPlayer(@NotNull UUID playerUUID) {
        return this.players.contains(playerUUID);
    }

    public void removePlayer(@NotNull UUID uuid) {
        // Removing a UUID that is not present does nothing.
        this.players.remove(uuid);
    }

    @NotNull
    public Set<UUID> getSpectators() {
        return Collections.unmodifiableSet(this.spectators);
    }

    public void addSpectators(@NotNull Set<UUID> spectators) {
        this.spectators.addAll(spectators);
    }

    public int getSpectatorCount() {
        return this.spectators.size();
    }

    public boolean hasSpectator(@NotNull UUID spectatorUUID) {
        return this.spectators.contains(spectatorUUID);
    }

    public void removeSpectator(@NotNull UUID uuid) {
        this.spectators.remove(uuid);
    }
}
