/*
 * Credentials extended with an optional client public key. The key's presence sets the encryption
 * flag. On the wire the flag follows the base fields, and the encoded key bytes follow only when
 * the flag is true. Decoding reverses this and turns key-decoding failures into IOException, so
 * callers handle them like any other malformed input.
 */
package com.cyvovia.bflib.cloud.connection;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.encryption.EncryptionUtils;
import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EncryptedConnectionCredentials extends ConnectionCredentials {
    @Nullable
    private final PublicKey clientPublicKey;
    private final boolean encryptionEnabled;

    public EncryptedConnectionCredentials(@NotNull ConnectionType connectionType,
                                          @NotNull UUID uuid,
                                          @NotNull String username,
                                          @NotNull String version,
                                          @NotNull String versionHash,
                                          byte[] hardwareId,
                                          @Nullable PublicKey clientPublicKey) {
        super(connectionType, uuid, username, version, versionHash, hardwareId);
        this.clientPublicKey = clientPublicKey;
        // For instances built here, the flag is true exactly when a key is present, so write emits
        // key bytes whenever it writes true.
        this.encryptionEnabled = clientPublicKey != null;
    }

    public EncryptedConnectionCredentials(@NotNull ByteBuf byteBuffer) throws IOException {
        super(byteBuffer);
        // Read after the base fields because writeCredentials writes the super block first.
        this.encryptionEnabled = byteBuffer.readBoolean();

        if (this.encryptionEnabled) {
            byte[] publicKeyBytes = IPacket.readByteArray(byteBuffer);
            try {
                this.clientPublicKey = EncryptionUtils.decodePublicKey(publicKeyBytes);
            } catch (GeneralSecurityException e) {
                // Wrapping keeps IOException as the constructor's only checked exception, with the
                // security cause attached.
                throw new IOException("Failed to decode client public key", e);
            }
        } else {
            this.clientPublicKey = null;
        }
    }

    @Override
    public void writeCredentials(@NotNull ByteBuf byteBuffer) throws IOException {
        super.writeCredentials(byteBuffer);
        byteBuffer.writeBoolean(this.encryptionEnabled);

        // When the flag is false, nothing follows it, matching the reader, which then sets the key
        // to null without reading further.
        if (this.encryptionEnabled && this.clientPublicKey != null) {
            byte[] publicKeyBytes = EncryptionUtils.encodePublicKey(this.clientPublicKey);
            IPacket.writeByteArray(byteBuffer, publicKeyBytes);
        }
    }

    @Nullable
    public PublicKey getClientPublicKey() {
        return this.clientPublicKey;
    }

    public boolean isEncryptionEnabled() {
        return this.encryptionEnabled;
    }
}
