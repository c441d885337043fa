package com.cyvovia.bflib.cloud.packet.common.mm;

import com.cyvovia.bflib.cloud.common.mm.MatchJoinIntent;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Java object representation of the {@code MMSchedulePlayer} packet.
 *
 * @param playerUUID The UUID assosciated with the target player.
 * @param match The UUID assosciated with the target match.
 * @param intent The user's intention for joining the match.
 * @param context The context from where the packet was called.
 * @param data The player's data.
 */
public record PacketMMSchedulePlayer(@NotNull UUID playerUUID, @NotNull UUID match, @NotNull MatchJoinIntent intent, @NotNull PlayerDataContext context, byte[] data) implements IPacket {

    /**
     * One shared identifier, returned by every instance of this packet.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketMMSchedulePlayer");

    /**
     * Creates a packet object from a given byte buffer.
     * @param byteBuffer The byte buffer to read from.
     * @throws IOException If an IO exception occurs.
     */
    @SuppressWarnings("unused")
    public PacketMMSchedulePlayer(@NotNull ByteBuf byteBuffer) throws IOException {
        // Java evaluates these arguments left to right, so the buffer is read in the same order
        // writePacketToBuffer writes it: player UUID, match UUID, intent, context, then data.
        // Reordering any read shifts every later field.
        this(
            IPacket.readUUID(byteBuffer),
            IPacket.readUUID(byteBuffer),
            IPacket.readEnum(byteBuffer, MatchJoinIntent.class),
            IPacket.readPlayerDataContext(byteBuffer),
            IPacket.readByteArray(byteBuffer)
        );
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        // This write order is the wire layout. It must stay in step with the buffer constructor
        // above.
        IPacket.writeUUID(byteBuffer, this.playerUUID);
        IPacket.writeUUID(byteBuffer, this.match);
        IPacket.writeEnum(byteBuffer, this.intent);
        IPacket.writePlayerDataContext(byteBuffer, this.context);
        IPacket.writeByteArray(byteBuffer, this.data);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
