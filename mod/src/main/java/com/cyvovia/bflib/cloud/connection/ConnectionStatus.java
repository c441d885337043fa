/*
 * Lifecycle states of a connection. Only CLOSED counts as closed, and only the two states after
 * CONNECTED_NOT_ENCRYPTED count as connected.
 */
package com.cyvovia.bflib.cloud.connection;

public enum ConnectionStatus {
    CONNECTED_NOT_ENCRYPTED,
    CONNECTED_NOT_VERIFIED,
    CONNECTED_VERIFIED,
    CLOSED;

    public boolean isVerified() {
        return this == CONNECTED_VERIFIED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }

    public boolean isConnected() {
        return this == CONNECTED_VERIFIED || this == CONNECTED_NOT_VERIFIED;
    }
}
