package com.cyvovia.bflib.cloud.common;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * State of one match. The player set belongs to this object and is never the caller's set.
 */
public class MatchData
{
    private final @NotNull ObjectSet<UUID> players;

    private final @NotNull UUID uuid;
    private final @NotNull String mapName;
    private final @NotNull SearchGame game;
    private final int maxPlayerCount;
    private final @NotNull MatchSettings matchSettings;
    private final boolean acceptingPlayers;

    /**
     * Constructor to initialize a MatchData instance.
     * @param players Set of player UUIDs participating in the match
     * @param uuid Unique identifier for the match
     * @param mapName Name of the map where the match is held
     * @param game Game type for the match
     * @param maxPlayerCount Maximum number of players allowed
     * @param matchSettings Settings for the match
     * @param acceptingPlayers Flag to indicate if the match accepts new players
     */
    public MatchData(@NotNull final Set<UUID> players, @NotNull final UUID uuid, @NotNull final String mapName, @NotNull final SearchGame game, int maxPlayerCount, @NotNull final MatchSettings matchSettings, boolean acceptingPlayers)
    {
        // The caller's set is copied in, so later changes to it do not reach this match.
        this.players = new ObjectOpenHashSet<>();

        this.addPlayers(players);

        this.uuid = uuid;
        this.mapName = mapName;
        this.game = game;

        this.maxPlayerCount = maxPlayerCount;
        this.matchSettings = matchSettings;
        this.acceptingPlayers = acceptingPlayers;
    }

    /**
     * Reads uuid, map name, game, max count, settings, accepting flag, then players last, the same
     * order write uses.
     */
    public MatchData(@NotNull final ByteBuf byteBuffer) throws IOException
    {
        this.players = new ObjectOpenHashSet<>();

        this.uuid = IPacket.readUUID(byteBuffer);
        this.mapName = IPacket.readString(byteBuffer);
        this.game = IPacket.readEnum(byteBuffer, SearchGame.class);
        this.maxPlayerCount = byteBuffer.readInt();
        this.matchSettings = new MatchSettings();
        this.matchSettings.read(byteBuffer);
        this.acceptingPlayers = IPacket.readBoolean(byteBuffer);

        this.players.clear();

        this.addPlayers(IPacket.readUUIDSet(byteBuffer));
    }

    /**
     * Creates a deep copy of the current MatchData instance
     * @return A new MatchData instance with the same values
     */
    public @NotNull MatchData copy()
    {
        // A fresh settings object means toggling the copy leaves the original alone. The
        // constructor copies the player set again.
        final MatchSettings settings = new MatchSettings();
        settings.copyFrom(this.matchSettings);

        return new MatchData(
                new ObjectOpenHashSet<>(this.players), // Copy the players set
                this.uuid, // Copy the UUID
                this.mapName, // Copy the map name
                this.game, // Copy the game type
                this.maxPlayerCount, // Copy the max player count
                settings, // Copy the match settings
                this.acceptingPlayers // Copy the accepting players flag
        );
    }

    public void write(@NotNull final ByteBuf byteBuffer) throws IOException
    {
        IPacket.writeUUID(byteBuffer, this.uuid);

        IPacket.writeString(byteBuffer, this.mapName);
        IPacket.writeEnum(byteBuffer, this.game);
        byteBuffer.writeInt(this.maxPlayerCount);
        this.matchSettings.write(byteBuffer);

        IPacket.writeBoolean(byteBuffer, this.acceptingPlayers);

        IPacket.writeUUIDSet(byteBuffer, this.players);
    }

    public static @NotNull MatchData readInstanceFromStream(@NotNull final ByteBuf byteBuffer) throws IOException
    {
        return new MatchData(byteBuffer);
    }

    public boolean isFull()
    {
        // Full only while the team size limit is on. With max 8 and 8 players, it is true with the
        // limit on and false with it off. A max of 0 with the limit on counts as full even with no
        // players.
        return this.matchSettings.hasTeamSizeLimit() && this.players.size() >= this.maxPlayerCount;
    }

    public @NotNull UUID getUUID()
    {
        return this.uuid;
    }

    public @NotNull String getMapName()
    {
        return this.mapName;
    }

    public @NotNull SearchGame getGame()
    {
        return this.game;
    }

    public int getPlayerCount()
    {
        return this.players.size();
    }

    public int getMaxPlayerCount()
    {
        return this.maxPlayerCount;
    }

    public @NotNull MatchSettings getMatchSettings()
    {
        return this.matchSettings;
    }

    public boolean isAcceptingPlayers()
    {
        return this.acceptingPlayers;
    }

    /**
     * Returns an unmodifiable view of the players set
     * @return Unmodifiable Set of player UUIDs
     */
    public @NotNull Set<UUID> getPlayers()
    {
        // Live read-only view; change players through addPlayers and removePlayer.
        return Collections.unmodifiableSet(this.players);
    }

    /**
     * Adds multiple players to the match.
     * @param players Set of player UUIDs to add
     */
    public void addPlayers(@NotNull final Set<UUID> players)
    {
        // UUIDs already present are ignored, so the count never counts a player twice.
        this.players.addAll(players);
    }

    public boolean hasPlayers()
    {
        return !this.players.isEmpty();
    }

    public boolean hasPlayer(@NotNull final UUID playerUUID)
    {
        return this.players.contains(playerUUID);
    }

    public void removePlayer(@NotNull final UUID uuid)
    {
        this.players.remove(uuid);
    }
}
