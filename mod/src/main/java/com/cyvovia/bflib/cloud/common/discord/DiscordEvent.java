/*
 * Holds one event's title, optional description and image URL, time and interested count, and
 * moves them through a Netty buffer. writeData and readData use the same field order: title,
 * description flag and text, image flag and text, count, then time. A buffer written by one
 * instance therefore reads back into another, and changing the order in either method alone breaks
 * the other.
 */
package com.cyvovia.bflib.cloud.common.discord;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class DiscordEvent {
    @NotNull
    public String title;
    @Nullable
    public String description;
    @Nullable
    public String imageURL;
    public long time;
    public int interestedCount;

    /**
     * Placeholder values for an instance that readData is meant to fill.
     */
    public DiscordEvent() {
        this("Unknown", "Unknown Description", "Unknown", 0L, 0);
    }

    public DiscordEvent(@NotNull String title, @Nullable String description, @Nullable String imageURL, long time, int interestedCount) {
        this.title = title;
        this.description = description;
        this.imageURL = imageURL;
        this.time = time;
        this.interestedCount = interestedCount;
    }

    public void writeData(@NotNull ByteBuf byteBuffer) {
        IPacket.writeString(byteBuffer, this.title);
        boolean hasDescription = this.description != null;
        // A boolean flag comes before each nullable string so the reader knows whether text
        // follows.
        IPacket.writeBoolean(byteBuffer, hasDescription);
        if (hasDescription) {
            IPacket.writeString(byteBuffer, this.description);
        }

        boolean hasImageURL = this.imageURL != null;
        IPacket.writeBoolean(byteBuffer, hasImageURL);
        if (hasImageURL) {
            IPacket.writeString(byteBuffer, this.imageURL);
        }

        byteBuffer.writeInt(this.interestedCount);
        byteBuffer.writeLong(this.time);
    }

    public void readData(@NotNull ByteBuf byteBuffer) {
        this.title = IPacket.readString(byteBuffer);
        boolean hasDescription = IPacket.readBoolean(byteBuffer);
        // When the flag is false the field keeps its previous value rather than becoming null, so
        // a placeholder from the no-argument constructor survives the read.
        if (hasDescription) {
            this.description = IPacket.readString(byteBuffer);
        }

        boolean hasImageURL = IPacket.readBoolean(byteBuffer);
        if (hasImageURL) {
            this.imageURL = IPacket.readString(byteBuffer);
        }

        this.interestedCount = byteBuffer.readInt();
        this.time = byteBuffer.readLong();
    }
}
