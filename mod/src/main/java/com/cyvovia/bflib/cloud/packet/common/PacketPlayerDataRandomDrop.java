/*
 * Carries one UUID as a payload packet. writePacketToStream writes it with writeUUID, and the
 * stream constructor reads it back with readUUID, so those two helpers must keep matching layouts.
 */
package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.CustomPayloadPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * A packet carrying a UUID for a player data random drop.
 */
public class PacketPlayerDataRandomDrop extends CustomPayloadPacket {
    public static final PacketIdentifier ID = new PacketIdentifier("PacketPlayerDataRandomDrop");
    /**
     * Final, so it is set once, either by the caller or from the stream.
     */
    public final UUID uuid;

    public PacketPlayerDataRandomDrop(@Nonnull UUID uuid) {
        this.uuid = uuid;
    }

    public PacketPlayerDataRandomDrop(@Nonnull DataInputStream dataInputStream) throws IOException {
        // Reading happens in the constructor, which is why the parent class leaves
        // readPacketFromStream empty.
        this.uuid = readUUID(dataInputStream);
    }

    @Override
    public void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException {
        writeUUID(dataOutputStream, this.uuid);
    }
}
