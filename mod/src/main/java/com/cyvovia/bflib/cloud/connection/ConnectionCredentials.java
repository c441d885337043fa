/*
 * Identity a client presents when connecting: connection type, UUID, username, two version strings
 * and a hardware id. Fields are fixed at construction and serialized in one order, which
 * writeCredentials emits and the ByteBuf constructor reads back. The ByteBuf constructor delegates
 * to the checking constructor, so decoded usernames pass the same pattern check as locally built
 * ones.
 */
package com.cyvovia.bflib.cloud.connection;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.common.PatternReferences;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class ConnectionCredentials {
    @NotNull
    private final ConnectionType connectionType;
    @NotNull
    private final UUID uuid;
    @NotNull
    private final String username;
    @NotNull
    private final String version;
    @NotNull
    private final String versionHash;
    /**
     * Not null-annotated. It is stored as passed and handed out by getHardwareId as the same array
     * reference.
     */
    private final byte[] hardwareId;

    public ConnectionCredentials(@NotNull ConnectionType connectionType,
                                 @NotNull UUID uuid,
                                 @NotNull String username,
                                 @NotNull String version,
                                 @NotNull String versionHash,
                                 byte[] hardwareId) {
        // A non-matching username throws IllegalArgumentException rather than IOException, even
        // when it comes from the ByteBuf constructor, so decode callers catching only IOException
        // will not catch it.
        if (!PatternReferences.MINECRAFT_USERNAME.matcher(username).matches()) {
            throw new IllegalArgumentException("Username cannot exceed 16 characters. ('" + username + "')");
        }

        this.connectionType = connectionType;
        this.uuid = uuid;
        this.username = username;
        this.version = version;
        this.versionHash = versionHash;
        this.hardwareId = hardwareId;
    }

    public ConnectionCredentials(@NotNull ByteBuf byteBuffer) throws IOException {
        // Java evaluates arguments left to right, so the six reads happen in the same order
        // writeCredentials writes them.
        this(IPacket.readEnum(byteBuffer, ConnectionType.class),
                IPacket.readUUID(byteBuffer),
                IPacket.readString(byteBuffer),
                IPacket.readString(byteBuffer),
                IPacket.readString(byteBuffer),
                IPacket.readByteArray(byteBuffer));
    }

    /**
     * Subclasses append their own fields after calling this, so this base block must stay first on
     * the wire.
     */
    public void writeCredentials(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeEnum(byteBuffer, this.connectionType);
        IPacket.writeUUID(byteBuffer, this.uuid);
        IPacket.writeString(byteBuffer, this.username);
        IPacket.writeString(byteBuffer, this.version);
        IPacket.writeString(byteBuffer, this.versionHash);
        IPacket.writeByteArray(byteBuffer, this.hardwareId);
    }

    @NotNull
    public ConnectionType getConnectionType() {
        return this.connectionType;
    }

    public byte[] getHardwareId() {
        return this.hardwareId;
    }

    @NotNull
    public String getUsername() {
        return this.username;
    }

    @NotNull
    public UUID getUuid() {
        return this.uuid;
    }

    @NotNull
    public String getVersion() {
        return this.version;
    }

    @NotNull
    public String getVersionHash() {
        return this.versionHash;
    }
}
