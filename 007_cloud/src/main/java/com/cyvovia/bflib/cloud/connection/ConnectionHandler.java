/*
 * Base for the per-connection logic that Connection calls into. It tracks a ConnectionStatus and
 * an idle counter and leaves the actual handling to subclasses. Each onUpdateCore call counts one
 * idle tick and disconnects after too many, while handleUnexpectedPacketCore resets the counter
 * for every inbound packet before it delegates.
 */
package com.cyvovia.bflib.cloud.connection;

import com.cyvovia.bflib.cloud.packet.Packet;

import java.util.UUID;

import javax.annotation.Nonnull;

/**
 * The implementable connection handler for our connections.
 */
public abstract class ConnectionHandler {
    private final int maxIdleTicks;
    private ConnectionStatus connectionStatus = ConnectionStatus.NOT_LOGGED_IN;
    private int idleTicks = 0;

    public ConnectionHandler(int maxIdleTicks) {
        this.maxIdleTicks = maxIdleTicks;
    }

    /**
     * The connection's current status.
     */
    public ConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    public void setConnectionStatus(@Nonnull ConnectionStatus connectionStatus) {
        // Stored before onConnectionStatusChanged fires, so the callback already sees the new
        // value through getConnectionStatus.
        this.connectionStatus = connectionStatus;

        this.onConnectionStatusChanged(connectionStatus);
    }

    public boolean isConnectionClosed() {
        return this.getConnectionStatus() == ConnectionStatus.CONNECTION_CLOSED;
    }

    /**
     * Called whenever the connection status changes.
     */
    public abstract void onConnectionStatusChanged(@Nonnull ConnectionStatus connectionStatus);

    public abstract boolean shouldProcessesUnexpectedPacket(@Nonnull Packet packet);

    public void onUpdateCore() {
        if (this.connectionStatus != ConnectionStatus.CONNECTION_CLOSED) {
            // The old value is compared, so with maxIdleTicks of 3 the fourth call since the last
            // packet disconnects, resets the count and skips onUpdate for that call.
            if (this.idleTicks++ >= this.maxIdleTicks) {
                this.idleTicks = 0;
                this.disconnect("Idle Timeout.", true);
                return;
            }
        }

        this.onUpdate();
    }

    protected abstract void onUpdate();

    /**
     * Connection calls this for each inbound packet; its result decides whether the packet is
     * processed now, requeued or dropped.
     */
    public boolean handleUnexpectedPacketCore(@Nonnull Packet packet) {
        this.tryRateLimit();
        this.idleTicks = 0;
        return this.handleUnexpectedPacket(packet);
    }

    protected abstract boolean handleUnexpectedPacket(@Nonnull Packet packet);

    public abstract void disconnect(@Nonnull String reason, boolean b);

    @Nonnull
    public abstract UUID getUUID();

    @Nonnull
    public abstract String getUsername();

    @Nonnull
    public abstract String getConnectionVersion();

    @Nonnull
    public abstract String getConnectionVersionHash();

    public abstract void handleErrorMessage(@Nonnull String message);

    public abstract void sendPacket(@Nonnull Packet packet);

    public abstract boolean tryRateLimit();

    public abstract void onExceptionThrown(@Nonnull Exception exception);
}
