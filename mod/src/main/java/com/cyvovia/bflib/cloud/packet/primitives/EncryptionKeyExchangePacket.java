package com.cyvovia.bflib.cloud.packet.primitives;

import com.cyvovia.bflib.cloud.encryption.EncryptionUtils;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;

import org.jetbrains.annotations.NotNull;

/**
 * Packet used for the encryption key exchange. It carries the server's encoded public key.
 * <p>
 * This is client-bound.
 */
public record EncryptionKeyExchangePacket(@NotNull PublicKey serverPublicKey) implements IPacket {
    @NotNull public static final PacketIdentifier ID = new PacketIdentifier("EncryptionKeyExchangePacket");

    /**
     * Constructs a new {@link EncryptionKeyExchangePacket} by reading from a buffer.
     *
     * @param byteBuffer The buffer to read data from.
     * @throws IOException  If an I/O error occurs or the key cannot be decoded.
     */
    public EncryptionKeyExchangePacket(@NotNull ByteBuf byteBuffer) throws IOException {
        // A decode failure surfaces as IOException from this constructor, so no packet is built
        // when the key cannot be decoded.
        this(EncryptionKeyExchangePacket.readPublicKey(byteBuffer));
    }

    /**
     * Reads a public key from a buffer within a try-catch block.
     *
     * @param byteBuffer The buffer to read from.
     * @return The decoded public key.
     * @throws IOException If an I/O error occurs or the key cannot be decoded.
     */
    private static @NotNull PublicKey readPublicKey(@NotNull ByteBuf byteBuffer) throws IOException {
        // The key is decoded while the packet is being read, so a malformed key fails here rather
        // than later at first use.
        final byte[] publicKeyBytes = IPacket.readByteArray(byteBuffer);
        try {
            return EncryptionUtils.decodePublicKey(publicKeyBytes);
        } catch (GeneralSecurityException e) {
            throw new IOException("Failed to decode server public key", e);
        }
    }

    /**
     * Writes the server public key to a buffer.
     *
     * @param byteBuffer The buffer to write data to.
     * @throws IOException  If an I/O error occurs.
     */
    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {
        // Encode the public key and save it to a byte array
        final byte[] publicKeyBytes = EncryptionUtils.encodePublicKey(this.serverPublicKey);
        // Now write it to the buffer
        IPacket.writeByteArray(byteBuffer, publicKeyBytes);
    }

    /**
     * Returns the {@link PacketIdentifier} for this packet, used to manage packets layer.
     *
     * @return The packet identifier.
     */
    @Override
    public @NotNull PacketIdentifier getPacketIdentifier() {
        return ID;
    }
}
