package com.cyvovia.bflib.cloud.common.mm.report;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One completed match as seen by a single player: match metadata, followed by that player's own team,
 * result, placement and stats.
 */
public record MatchSummary(@NotNull UUID matchId, @NotNull SearchGame gameMode, @NotNull String mapName,
                           @NotNull String environment, long endedAtEpochMillis, int durationSeconds,
                           @Nullable String winnerTeam, @Nullable String playerTeam, @NotNull MatchResult result,
                           int placement, int kills, int deaths, int assists, int score) {

    /**
     * Reads a match summary from the packet.
     *
     * @param byteBuffer the buffer to read and decode.
     * @throws IOException if an I/O error occurs.
     */
    public MatchSummary(@NotNull final ByteBuf byteBuffer) throws IOException {
        // Arguments are evaluated left to right, so this read order must match write() exactly.
        // Both strings and both optional strings sit next to each other, so swapping them would
        // still decode without error but into the wrong fields.
        this(IPacket.readUUID(byteBuffer), IPacket.readEnum(byteBuffer, SearchGame.class),
                IPacket.readString(byteBuffer), IPacket.readString(byteBuffer),
                byteBuffer.readLong(), byteBuffer.readInt(), IPacket.readOptionalString(byteBuffer),
                IPacket.readOptionalString(byteBuffer), IPacket.readEnum(byteBuffer, MatchResult.class),
                byteBuffer.readInt(), byteBuffer.readInt(), byteBuffer.readInt(),
                byteBuffer.readInt(), byteBuffer.readInt());
    }

    /**
     * Appends the match summary to the packet.
     *
     * @param byteBuffer the buffer to write data to.
     * @throws IOException if an I/O error occurs.
     */
    public void write(@NotNull final ByteBuf byteBuffer) throws IOException {
        // This order must match the reading constructor. The encoding carries no field tags, so a
        // reordered field shifts every value after it.
        IPacket.writeUUID(byteBuffer, this.matchId);
        IPacket.writeEnum(byteBuffer, this.gameMode);
        IPacket.writeString(byteBuffer, this.mapName);
        IPacket.writeString(byteBuffer, this.environment);
        // The end time is the only 8-byte field, and the duration that follows is a 4-byte int in
        // seconds.
        byteBuffer.writeLong(this.endedAtEpochMillis);
        byteBuffer.writeInt(this.durationSeconds);
        // The winner team comes before the player's own team, and either may be absent.
        IPacket.writeOptionalString(byteBuffer, this.winnerTeam);
        IPacket.writeOptionalString(byteBuffer, this.playerTeam);
        IPacket.writeEnum(byteBuffer, this.result);
        byteBuffer.writeInt(this.placement);
        byteBuffer.writeInt(this.kills);
        byteBuffer.writeInt(this.deaths);
        byteBuffer.writeInt(this.assists);
        byteBuffer.writeInt(this.score);
    }

    /**
     * Writes a list of match summaries.
     *
     * @param byteBuffer the buffer to write to.
     * @param matchSummaries the match summaries to append.
     * @throws IOException if an I/O error occurs.
     */
    public static void writeList(@NotNull ByteBuf byteBuffer, @NotNull ObjectList<MatchSummary> matchSummaries) throws IOException {
        // The count is written as an int, and readList reads it back with IPacket.readSize, so the
        // two must stay compatible.
        byteBuffer.writeInt(matchSummaries.size());
        for (MatchSummary matchSummary : matchSummaries) {
            matchSummary.write(byteBuffer);
        }
    }

    /**
     * Reads a list of match summaries.
     *
     * @param byteBuffer the buffer to read data from.
     * @return a list of match summaries.
     * @throws IOException if an I/O error occurs.
     */
    @NotNull
    public static ObjectList<MatchSummary> readList(@NotNull ByteBuf byteBuffer) throws IOException {
        int size = IPacket.readSize(byteBuffer);
        // The capacity is only a hint: the loop still reads exactly size summaries.
        ObjectList<MatchSummary> matchSummaries = new ObjectArrayList<>(IPacket.presize(size));
        for (int i = 0; i < size; i++) {
            matchSummaries.add(new MatchSummary(byteBuffer));
        }

        return matchSummaries;
    }

    /**
     * @return The ratio of kills to deaths of the player, or the kill count if there were no deaths.
     */
    public float killDeathRatio() {
        // The cast comes before the division, so 7 kills and 2 deaths give 3.5, not 3. With no
        // deaths the kill count is returned, so 5 kills give 5.0 and 0 kills give 0.0 rather than
        // NaN or infinity.
        return this.deaths == 0 ? this.kills : (float) this.kills / this.deaths;
    }
}
