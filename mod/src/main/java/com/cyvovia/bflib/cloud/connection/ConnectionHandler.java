package com.cyvovia.bflib.cloud.connection;

import com.cyvovia.bflib.cloud.packet.Packet;

import java.util.UUID;

import javax.annotation.Nonnull;

public abstract class ConnectionHandler {

    private ConnectionStatus connectionStatus;
    private final int maxIdleTicks;
    private int idleTicks;

    public ConnectionHandler(int maxIdleTicks) {
        this.connectionStatus = ConnectionStatus.CONNECTED_NOT_VERIFIED;
        this.idleTicks = 0;
        this.maxIdleTicks = maxIdleTicks;
    }

    /**
     * @return Возвращает {@link #connectionStatus}. Текущий статус соединения.
     */
    public ConnectionStatus getConnectionStatus() {
        return this.connectionStatus;
    }

    /**
     * @return Возвращает {@code true}, если {@link #getConnectionStatus()} равно {@link ConnectionStatus#CLOSED}.
     */
    public boolean isConnectionClosed() {
        return this.getConnectionStatus() == ConnectionStatus.CLOSED;
    }

    /**
     * Устанавливает текущий статус соединения и вызывает {@link #onConnectionStatusChanged(ConnectionStatus)}
     */
    public void setConnectionStatus(@Nonnull ConnectionStatus connectionStatus) {
        // The listener runs on every call, even when the status is unchanged.
        this.connectionStatus = connectionStatus;
        this.onConnectionStatusChanged(connectionStatus);
    }

    /**
     * Метод вызывается, когда изменяется статус соединения.
     */
    public abstract void onConnectionStatusChanged(@Nonnull ConnectionStatus connectionStatus);

    /**
     * @return Возвращает {@code true}, если пакет должен быть обработан. В противном случае возвращает {@code false}.
     */
    public abstract boolean shouldProcessesUnexpectedPacket(@Nonnull Packet packet);

    /**
     * Отключает соединение по простою, иначе вызывает {@link #onUpdate()}.
     */
    public void onUpdateCore() {
        // Not counted while closed. The post-increment disconnects on the call after maxIdleTicks
        // updates with no packet in between, so 0 disconnects on the first update. onUpdate is
        // skipped on that call.
        if (this.connectionStatus != ConnectionStatus.CLOSED && this.idleTicks++ >= this.maxIdleTicks) {
            // Reset before disconnecting, so a handler that stays open gets a full idle period
            // again.
            this.idleTicks = 0;
            this.disconnect("Idle Timeout.", true);
            return;
        }
        this.onUpdate();
    }

    /**
     * Обновляет состояние соединения.
     */
    protected abstract void onUpdate();

    /**
     * Сбрасывает счётчик простоя и вызывает {@link #handleUnexpectedPacket(Packet)}.
     */
    public boolean handleUnexpectedPacketCore(@Nonnull Packet packet) {
        // Every packet passed here resets the idle count, including ones the subclass then
        // declines.
        this.idleTicks = 0;
        return this.handleUnexpectedPacket(packet);
    }

    /**
     * @return Возвращает {@code true}, если пакет следует обработать. В противном случае возвращает {@code false}.
     */
    protected abstract boolean handleUnexpectedPacket(@Nonnull Packet packet);

    /**
     * Отключает соединение.
     */
    public abstract void disconnect(@Nonnull String reason, boolean isTimeout);

    /**
     * @return Возвращает UUID.
     */
    @Nonnull
    public abstract UUID getUUID();

    /**
     * @return Возвращает имя пользователя.
     */
    @Nonnull
    public abstract String getUsername();

    @Nonnull
    public abstract String getConnectionVersion();

    @Nonnull
    public abstract String getConnectionVersionHash();

    /**
     * Обрабатывает сообщение об ошибке.
     */
    public abstract void handleErrorMessage(@Nonnull String message);

    public abstract void sendPacket(@Nonnull Packet packet);

    public abstract boolean tryRateLimit();

    /**
     * Обрабатывает исключение, выброшенное во время выполнения.
     */
    public abstract void onExceptionThrown(@Nonnull Exception exception);
}
