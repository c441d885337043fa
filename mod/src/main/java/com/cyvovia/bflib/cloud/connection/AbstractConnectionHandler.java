package com.cyvovia.bflib.cloud.connection;

import com.cyvovia.bflib.cloud.packet.Packet;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.OverridingMethodsMustInvokeSuper;

/**
 * Connection state plus an idle counter that onUpdateCore advances and bumpIdle clears.
 */
public abstract class AbstractConnectionHandler {
    private final int maxIdleTicks;
    private ConnectionStatus connectionStatus;
    private int idleTicks;

    public AbstractConnectionHandler(int maxIdleTicks) {
        // CONNECTED_NOT_VERIFIED is not CLOSED, so idle counting starts with the first update,
        // before login.
        this.connectionStatus = ConnectionStatus.CONNECTED_NOT_VERIFIED;
        this.idleTicks = 0;
        this.maxIdleTicks = maxIdleTicks;
    }

    public ConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    /**
     * Overriders must call super, or the status is not stored and onConnectionStatusChanged is
     * never called.
     */
    @OverridingMethodsMustInvokeSuper
    public void setConnectionStatus(@Nonnull ConnectionStatus status) {
        this.connectionStatus = status;
        // The field is set first, so the callback sees the new status from getConnectionStatus. It
        // runs even when the status did not change.
        this.onConnectionStatusChanged(status);
    }

    /**
     * Checks if the connection is closed.
     *
     * @return {@code true} if the connection is closed; {@code false} otherwise.
     */
    public boolean isConnectionClosed() {
        return this.getConnectionStatus() == ConnectionStatus.CLOSED;
    }

    /**
     * Handles a change in the connection status.
     *
     * @param status The new status of the connection.
     */
    public abstract void onConnectionStatusChanged(@Nonnull ConnectionStatus status);

    /**
     * Updates the idle ticks counter and checks for idle timeout.
     * If the connection status is not {@link ConnectionStatus#CLOSED} and the number of idle ticks reaches the maximum allowed,
     * it disconnects the connection with the message "Idle Timeout.".
     * Otherwise, it calls the {@link #onUpdate()} method for further processing.
     */
    public void onUpdateCore() {
        // The counter is compared before it is incremented. With maxIdleTicks 3 and no bumpIdle,
        // calls 1 to 3 pass and call 4 disconnects. Once the status is closed, the counter stops
        // advancing and onUpdate runs every call.
        if (this.connectionStatus != ConnectionStatus.CLOSED && this.idleTicks++ >= this.maxIdleTicks) {
            // Resetting first means the count restarts from zero if the status is still not closed
            // after disconnect. onUpdate is skipped on this call.
            this.idleTicks = 0;
            this.disconnect("Idle Timeout.", true);
        } else {
            this.onUpdate();
        }
    }

    protected abstract void onUpdate();

    protected abstract boolean shouldHandlePacket(@Nonnull Packet packet);

    public abstract void disconnect(@Nonnull String message, boolean sendDisconnectToClient);

    @Nonnull
    public abstract UUID getUUID();

    @Nonnull
    public abstract String getUsername();

    @Nonnull
    public abstract String getVersion();

    @Nonnull
    public abstract String getVersionHash();

    public abstract void handleErrorMessage(@Nonnull String errorMessage);

    public abstract void sendPacket(@Nonnull Packet packet);

    /**
     * Checks whether the rate limit has been exceeded.
     *
     * @return {@code true} if the rate limit has been exceeded, {@code false} otherwise.
     */
    public abstract boolean tryRateLimit();

    /**
     * Handles an exception that was thrown.
     *
     * @param exception the exception that was thrown
     */
    public abstract void onExceptionThrown(@Nonnull Exception exception);

    /**
     * Resets the idle tick count to zero.
     * <p>
     * This method is used to indicate that the connection has been active
     * and should not be considered idle.
     * <p>
     * By resetting the idle tick count, the connection will be treated
     * as if it has only just been used.
     */
    public void bumpIdle() {
        this.idleTicks = 0;
    }
}
