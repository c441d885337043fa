/*
 * Holds a snapshot of cloud-wide counters: online users, players per game mode, a scoreboard reset
 * time, and score tables for clans and for players. The field constructor stores the given maps as
 * they are, while the buffer constructor rebuilds each map from a count-prefixed run of entries.
 * writePacketToBuffer emits the fields in exactly the order the buffer constructor consumes them,
 * so both must change together.
 */
package com.cyvovia.bflib.cloud.packet.common.requests;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class PacketRequestedCloudData implements IPacket {

    public static final @NotNull PacketIdentifier ID = new PacketIdentifier("PacketRequestedCloudData");

    private final int usersOnline;
    private final @NotNull Object2IntMap<String> gamePlayerCount;
    private final long scoreboardResetTime;
    private final @NotNull Object2IntMap<UUID> clanScores;
    private final @NotNull Object2IntMap<UUID> playerScores;

    /**
     * Stores the maps by reference, so later changes made by the caller show through the getters
     * and into writePacketToBuffer.
     */
    public PacketRequestedCloudData(int usersOnline, @NotNull Object2IntMap<String> gamePlayerCount, long scoreboardResetTime, @NotNull Object2IntMap<UUID> clanScores, @NotNull Object2IntMap<UUID> playerScores) {
        this.usersOnline = usersOnline;
        this.gamePlayerCount = gamePlayerCount;
        this.scoreboardResetTime = scoreboardResetTime;
        this.clanScores = clanScores;
        this.playerScores = playerScores;
    }

    public PacketRequestedCloudData(@NotNull ByteBuf byteBuffer) {
        this.usersOnline = byteBuffer.readInt();

        // Each map section starts with an int entry count. Entries are added with put, so a
        // repeated key keeps the last value read, and a count of zero leaves the map empty.
        int gameModeSize = byteBuffer.readInt();
        this.gamePlayerCount = new Object2IntOpenHashMap<>();
        for (int i = 0; i < gameModeSize; i++) {
            String gameMode = IPacket.readString(byteBuffer);
            int playerCount = byteBuffer.readInt();
            this.gamePlayerCount.put(gameMode, playerCount);
        }

        // The reset time sits between the game-mode section and the clan section, so its position,
        // not just its type, has to match the writer.
        this.scoreboardResetTime = byteBuffer.readLong();

        int clanScoreSize = byteBuffer.readInt();
        this.clanScores = new Object2IntOpenHashMap<>();
        for (int i = 0; i < clanScoreSize; i++) {
            // A UUID goes over the wire as two longs, most significant half first, which takes 16
            // bytes. With the int score, each entry takes 20 bytes, so three clans make 4 + 60 =
            // 64 bytes for this section.
            UUID clanUUID = new UUID(byteBuffer.readLong(), byteBuffer.readLong());
            int score = byteBuffer.readInt();
            this.clanScores.put(clanUUID, score);
        }

        int playerScoreSize = byteBuffer.readInt();
        this.playerScores = new Object2IntOpenHashMap<>();
        for (int i = 0; i < playerScoreSize; i++) {
            UUID playerUUID = new UUID(byteBuffer.readLong(), byteBuffer.readLong());
            int score = byteBuffer.readInt();
            this.playerScores.put(playerUUID, score);
        }
    }

    public int getUsersOnline() {
        return usersOnline;
    }

    public @NotNull Object2IntMap<String> getGamePlayerCount() {
        return gamePlayerCount;
    }

    public long getScoreboardResetTime() {
        return scoreboardResetTime;
    }

    public @NotNull Object2IntMap<UUID> getClanScores() {
        return clanScores;
    }

    public @NotNull Object2IntMap<UUID> getPlayerScores() {
        return playerScores;
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        byteBuffer.writeInt(this.usersOnline);

        byteBuffer.writeInt(this.gamePlayerCount.size());
        // The hash map's iteration order decides the entry order on the wire. The reader does not
        // depend on that order because it rebuilds a map by key.
        for (var entry : this.gamePlayerCount.object2IntEntrySet()) {
            IPacket.writeString(byteBuffer, entry.getKey());
            byteBuffer.writeInt(entry.getIntValue());
        }

        byteBuffer.writeLong(this.scoreboardResetTime);

        byteBuffer.writeInt(this.clanScores.size());
        for (var entry : this.clanScores.object2IntEntrySet()) {
            byteBuffer.writeLong(entry.getKey().getMostSignificantBits());
            byteBuffer.writeLong(entry.getKey().getLeastSignificantBits());
            byteBuffer.writeInt(entry.getIntValue());
        }

        byteBuffer.writeInt(this.playerScores.size());
        for (var entry : this.playerScores.object2IntEntrySet()) {
            byteBuffer.writeLong(entry.getKey().getMostSignificantBits());
            byteBuffer.writeLong(entry.getKey().getLeastSignificantBits());
            byteBuffer.writeInt(entry.getIntValue());
        }
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
