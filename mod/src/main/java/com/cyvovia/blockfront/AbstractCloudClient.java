/*
 * Ties one cloud connection to a match host and to a packet handler that a subclass builds for
 * that host. Each onUpdate call advances the connection, and the packet handler advances only
 * while the connection's status reports verified. Disconnect and shutdown go straight to the
 * connection, which reports back through this object as its CloudClientListener.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.blockfront.cloud.connection.ModConnection;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCloudClient<M extends MatchContext<?, ?, ?>> implements CloudClientListener {
    @NotNull
    private final ModConnection connection;
    @NotNull
    private final CloudPacketHandler<M> packetHandler;
    @NotNull
    protected final M host;

    public AbstractCloudClient(@NotNull M host) {
        this.host = host;
        // Runs before the connection exists and before any subclass field initializers, so an
        // override of createPacketHandler must not use the connection or the subclass's own
        // fields.
        this.packetHandler = this.createPacketHandler(host);
        this.connection = new ModConnection(this, host);
    }

    @OverridingMethodsMustInvokeSuper
    public void onUpdate() {
        // The connection advances first, so a status change made in this step already decides
        // whether the handler runs in the same call.
        this.connection.onUpdateCore();

        if (this.connection.getStatus().isVerified()) {
            this.packetHandler.onUpdate();
        }
    }

    @NotNull
    protected abstract CloudPacketHandler<M> createPacketHandler(M host);

    public abstract void sendPacket(@NotNull IPacket packet);

    /**
     * Gets the cloud connection.
     *
     * @return the cloud connection.
     */
    @NotNull
    public ModConnection getConnection() {
        return this.connection;
    }

    /**
     * Gets packet handler.
     *
     * @return the packet handler.
     */
    @NotNull
    public CloudPacketHandler<M> getPacketHandler() {
        return this.packetHandler;
    }

    @NotNull
    public CloudPacketHandler<M> getRequests() {
        return this.packetHandler;
    }

    /** The packet handler, as the queue that collects data requests. */
    @NotNull
    public CloudPacketHandler<M> getRequestQueue() {
        return this.packetHandler;
    }

    /**
     * Shutdown the client.
     */
    public void shutdown() {
        // The close packet is requested while the connection is still open, before its shutdown
        // runs.
        this.disconnect("Shutting down.", true);
        this.connection.shutdown();
    }

    /**
     * Disconnects the cloud connection.
     *
     * @param reason          The reason String.
     * @param sendClosePacket If the closing packet is required.
     */
    public void disconnect(@NotNull String reason, boolean sendClosePacket) {
        this.connection.disconnect(reason, sendClosePacket);
    }

    @NotNull
    public ConnectionStatus getStatus() {
        return this.connection.getStatus();
    }

    @OverridingMethodsMustInvokeSuper
    @Override
    public void onDisconnect(@NotNull String reason) {
        ModLogger.log("Disconnected from Cloud. (%s)", reason);
    }
}
