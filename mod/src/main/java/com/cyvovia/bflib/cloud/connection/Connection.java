/*
 * Per-player connection that tracks a status and an idle counter, leaving transport, identity and
 * packet handling to subclasses. onUpdateCore is the per-tick entry point: it advances the idle
 * count while the connection is open, disconnects once the limit is passed, and otherwise
 * delegates to onUpdate. bumpIdle resets the count, which is how activity keeps a connection
 * alive. setStatus stores the new status before firing onConnectionStatusChanged, so the callback
 * already sees it through getStatus.
 */
package com.cyvovia.bflib.cloud.connection;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.packet.IPacket;

import java.util.UUID;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.jetbrains.annotations.NotNull;

public abstract class Connection<D extends AbstractPlayerCloudData<?, ?>> {
    private final int maxIdleTicks;
    @NotNull
    private ConnectionStatus status = ConnectionStatus.CLOSED;
    private int idleTicks = 0;

    public Connection(int maxIdleTicks) {
        this.maxIdleTicks = maxIdleTicks;
    }

    public abstract D getPlayerCloudData();

    @NotNull
    public ConnectionStatus getStatus() {
        return this.status;
    }

    @OverridingMethodsMustInvokeSuper
    public void setStatus(@NotNull ConnectionStatus status, @NotNull ConnectionStatusContext context) {
        this.status = status;
        this.onConnectionStatusChanged(status, context);
    }

    public boolean isConnectionClosed() {
        return this.status.isClosed();
    }

    public abstract void onConnectionStatusChanged(@NotNull ConnectionStatus status, @NotNull ConnectionStatusContext context);

    public void onUpdateCore() {
        // The post-increment compares the old count. With maxIdleTicks 3, three updates pass and
        // the fourth disconnects. A closed connection skips the increment through short-circuiting
        // and still runs onUpdate.
        if (!this.status.isClosed() && this.idleTicks++ >= this.maxIdleTicks) {
            // Resets first, so counting starts from zero if the status is later set open again.
            // onUpdate is skipped on this tick.
            this.idleTicks = 0;
            this.disconnect("Idle Timeout.", true);
            return;
        }
        this.onUpdate();
    }

    protected abstract void onUpdate();

    protected abstract boolean shouldHandlePacket(@NotNull IPacket packet);

    public abstract void disconnect(@NotNull String reason, boolean notify);

    @NotNull
    public abstract UUID getUUID();

    public abstract byte[] getHardwareId();

    @NotNull
    public abstract String getUsername();

    @NotNull
    public abstract String getVersion();

    @NotNull
    public abstract String getVersionHash();

    @NotNull
    public abstract ConnectionType getType();

    public abstract void sendPacket(@NotNull IPacket packet);

    public void bumpIdle() {
        this.idleTicks = 0;
    }

    public abstract <T extends IPacket> void onIllegalPacket(@NotNull T packet, @NotNull ConnectionType expectedType, @NotNull ConnectionType actualType);
}
