/*
 * Carries the status other players may see: shared online and party state, an in-game flag and an
 * optional match summary of game, map and player counts. It is built either by copying from a
 * fuller status or by decoding from a ByteBuf, and encode writes the exact layout that decode
 * reads.
 */
package com.cyvovia.bflib.cloud.common.player.status;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class PublicPlayerStatus extends PlayerStatus {

    private boolean inGame = false;
    @Nullable private SearchGame matchGame = null;
    @Nullable private String matchMapName = null;
    private int matchPlayerCount = 0;
    private int matchMaxPlayerCount = 0;

    public PublicPlayerStatus() {
    }

    public PublicPlayerStatus(@NotNull ByteBuf byteBuffer) throws IOException {
        this.decode(byteBuffer);
    }

    public boolean isInGame() {
        return this.inGame;
    }

    public void setInGame(boolean inGame) {
        this.inGame = inGame;
    }

    public boolean hasMatchInfo() {
        // Match info is present exactly when a game is set; setMatchSummary sets the game together
        // with the map and counts.
        return this.matchGame != null;
    }

    public void setMatchSummary(@NotNull SearchGame game, @NotNull String mapName, int playerCount, int maxPlayerCount) {
        this.matchGame = game;
        this.matchMapName = mapName;
        this.matchPlayerCount = playerCount;
        this.matchMaxPlayerCount = maxPlayerCount;
    }

    @Nullable
    public SearchGame getMatchGame() {
        return this.matchGame;
    }

    @Nullable
    public String getMatchMapName() {
        return this.matchMapName;
    }

    public int getMatchPlayerCount() {
        return this.matchPlayerCount;
    }

    public int getMatchMaxPlayerCount() {
        return this.matchMaxPlayerCount;
    }

    public void decode(@NotNull ByteBuf byteBuffer) throws IOException {
        this.decodeShared(byteBuffer);
        this.inGame = IPacket.readBoolean(byteBuffer);

        // A boolean flag tells whether the match fields follow, so a status without a game costs
        // one boolean after the in-game flag.
        boolean hasMatchInfo = IPacket.readBoolean(byteBuffer);
        if (hasMatchInfo) {
            this.matchGame = IPacket.readEnum(byteBuffer, SearchGame.class);
            this.matchMapName = IPacket.readString(byteBuffer);
            this.matchPlayerCount = byteBuffer.readInt();
            this.matchMaxPlayerCount = byteBuffer.readInt();
        } else {
            // Clears the match fields so a reused instance does not keep the summary from an
            // earlier decode.
            this.matchGame = null;
            this.matchMapName = null;
            this.matchPlayerCount = 0;
            this.matchMaxPlayerCount = 0;
        }
    }

    public void encode(@NotNull ByteBuf byteBuffer) throws IOException {
        this.encodeShared(byteBuffer);
        IPacket.writeBoolean(byteBuffer, this.inGame);

        // The flag and the guarded block both test the game, so the writer and decode agree on
        // whether the map name and counts are present.
        IPacket.writeBoolean(byteBuffer, this.matchGame != null);
        if (this.matchGame != null) {
            IPacket.writeEnum(byteBuffer, this.matchGame);
            IPacket.writeString(byteBuffer, this.matchMapName);
            byteBuffer.writeInt(this.matchPlayerCount);
            byteBuffer.writeInt(this.matchMaxPlayerCount);
        }
    }

    @Override
    public @NotNull String toString() {
        // Party status and player counts are left out of this text.
        return "PublicPlayerStatus{" +
                "onlineStatus=" + this.getOnlineStatus() +
                ", inGame=" + this.inGame +
                ", matchGame=" + this.matchGame +
                ", matchMapName=" + this.matchMapName +
                '}';
    }
}
