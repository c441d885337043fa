package com.cyvovia.blockfront.cloud.connection;

import com.cyvovia.bflib.cloud.common.ConnectionType;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * What a cloud link asks of its owner: who logs in (the credentials and the login packet) and when.
 */
public interface CloudLinkListener {
    @NotNull
    UUID getPlayerUuid();

    @NotNull
    String getUsername();

    byte[] getHardwareId();

    @NotNull
    String getVersion();

    @NotNull
    String getVersionHash();

    @NotNull
    ConnectionType getType();

    int getChannel();

    /**
     * The token the login packet carries.
     */
    @NotNull
    String getSessionToken();

    @NotNull
    String getAuthKey();

    /**
     * The port the login packet carries (the game port the cloud lists for this connection).
     */
    int getPort();

    /**
     * Asked on every update while the link is closed; the link only (re)connects while this is true.
     */
    boolean isReadyToConnect();

    void onDisconnect(@NotNull String reason);
}
