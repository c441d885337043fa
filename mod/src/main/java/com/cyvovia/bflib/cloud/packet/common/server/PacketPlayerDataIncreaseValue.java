/*
 * Packet asking for a player's named value to be increased by an int amount, with a
 * PlayerStatExtra block placed ahead of the UUID, the name and the amount. The buffer constructor
 * reads the fields in the order writePacketToBuffer writes them: the extra block, the UUID, the
 * string, and then a 4-byte int.
 */
package com.cyvovia.bflib.cloud.packet.common.server;

import com.cyvovia.bflib.cloud.common.player.PlayerStatExtra;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public record PacketPlayerDataIncreaseValue(@NotNull PlayerStatExtra extra, @NotNull UUID uuid, @NotNull String value, int amount) implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("PacketPlayerDataIncreaseValue");

    public PacketPlayerDataIncreaseValue(@NotNull UUID uuid, @NotNull String value, int amount) {
        // Callers without extra data get PlayerStatExtra.EMPTY. That value still goes through
        // extra.write and PlayerStatExtra.read, so both cases keep one layout.
        this(PlayerStatExtra.EMPTY, uuid, value, amount);
    }

    public PacketPlayerDataIncreaseValue(@NotNull ByteBuf byteBuffer) throws IOException {
        this(PlayerStatExtra.read(byteBuffer), IPacket.readUUID(byteBuffer), IPacket.readString(byteBuffer), byteBuffer.readInt());
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        this.extra.write(byteBuffer);

        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeString(byteBuffer, this.value);
        // Nothing here limits the sign or size of amount, so any int, including a negative one, is
        // sent as it is.
        byteBuffer.writeInt(this.amount);
    }

    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
