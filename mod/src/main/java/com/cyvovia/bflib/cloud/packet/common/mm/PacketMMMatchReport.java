/*
 * Serializes a finished match summary: identity, game mode, map, environment, duration, per-side
 * scores and casualties, a player list and two optional sections. writePacketToBuffer and the
 * buffer constructor walk the fields in one fixed order, and any change to one must be mirrored in
 * the other. Telemetry and extra data each get a leading boolean presence flag, and the private
 * helpers read and write them so the record constructor can take each one as a single expression.
 * Player list encoding is delegated to MatchReportPlayer, telemetry to MatchTelemetry, and the
 * extra data to MatchReportDataRegistry.
 */
package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.report.IMatchReportData;
import com.cyvovia.bflib.cloud.common.mm.report.MatchReportDataRegistry;
import com.cyvovia.bflib.cloud.common.mm.report.MatchReportPlayer;
import com.cyvovia.bflib.cloud.common.mm.report.telemetry.MatchTelemetry;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public record PacketMMMatchReport(
        @NotNull UUID matchId,
        @NotNull SearchGame gameMode,
        @NotNull String mapName,
        @NotNull String environment,
        int durationSeconds,
        boolean teamBased,
        @Nullable String winnerTeam,
        int axisScore,
        int alliedScore,
        int axisCasualties,
        int alliedCasualties,
        @NotNull ObjectList<MatchReportPlayer> players,
        @Nullable MatchTelemetry telemetry,
        @Nullable IMatchReportData data) implements IPacket {

    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMMatchReport");

    public PacketMMMatchReport(@NotNull ByteBuf byteBuffer) throws IOException {
        // Each argument consumes bytes in turn from left to right, so this list must keep the
        // exact order of writePacketToBuffer; the four consecutive ints are axis score, allied
        // score, axis casualties and allied casualties, and since all four share one encoding, a
        // swap would go unnoticed when decoding.
        this(
                IPacket.readUUID(byteBuffer),
                IPacket.readEnum(byteBuffer, SearchGame.class),
                IPacket.readString(byteBuffer),
                IPacket.readString(byteBuffer),
                byteBuffer.readInt(),
                IPacket.readBoolean(byteBuffer),
                IPacket.readOptionalString(byteBuffer),
                byteBuffer.readInt(),
                byteBuffer.readInt(),
                byteBuffer.readInt(),
                byteBuffer.readInt(),
                MatchReportPlayer.readList(byteBuffer),
                readOptionalTelemetry(byteBuffer),
                readOptionalData(byteBuffer)
        );
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.matchId);
        IPacket.writeEnum(byteBuffer, this.gameMode);
        IPacket.writeString(byteBuffer, this.mapName);
        IPacket.writeString(byteBuffer, this.environment);
        byteBuffer.writeInt(this.durationSeconds);
        IPacket.writeBoolean(byteBuffer, this.teamBased);
        // winnerTeam is nullable, so it goes through the optional-string helper, which
        // readOptionalString reverses in the constructor.
        IPacket.writeOptionalString(byteBuffer, this.winnerTeam);
        byteBuffer.writeInt(this.axisScore);
        byteBuffer.writeInt(this.alliedScore);
        byteBuffer.writeInt(this.axisCasualties);
        byteBuffer.writeInt(this.alliedCasualties);
        MatchReportPlayer.writeList(byteBuffer, this.players);
        // The presence flag comes before the body: a null telemetry writes only false, and
        // readOptionalTelemetry then returns null without reading further.
        IPacket.writeBoolean(byteBuffer, this.telemetry != null);
        if (this.telemetry != null) this.telemetry.write(byteBuffer);
        writeOptionalData(byteBuffer, this.data);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {
        return ID;
    }

    /**
     * For null data, writes false and nothing else; otherwise it writes true followed by whatever
     * MatchReportDataRegistry emits for this instance, which readOptionalData reverses.
     */
    private static void writeOptionalData(@NotNull ByteBuf byteBuffer, @Nullable IMatchReportData data) throws IOException {
        IPacket.writeBoolean(byteBuffer, data != null);
        if (data != null) MatchReportDataRegistry.writeMatchReportData(data, byteBuffer);
    }

    @Nullable
    private static MatchTelemetry readOptionalTelemetry(@NotNull ByteBuf byteBuffer) throws IOException {
        // The flag must be read first; when it is true, MatchTelemetry's buffer constructor
        // consumes the body written by telemetry.write.
        return IPacket.readBoolean(byteBuffer) ? new MatchTelemetry(byteBuffer) : null;
    }

    @Nullable
    private static IMatchReportData readOptionalData(@NotNull ByteBuf byteBuffer) throws IOException {
        // Mirrors writeOptionalData: a false flag yields null, and true hands the rest of the data
        // section to the registry's reader.
        return IPacket.readBoolean(byteBuffer) ? MatchReportDataRegistry.readMatchReportData(byteBuffer) : null;
    }
}
