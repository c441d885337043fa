/*
 * Wraps one TCP socket as a packet connection: the constructor configures the socket, opens the
 * streams and starts a reader and a writer thread that are given this object. Outbound packets
 * enter a concurrent queue through queuePacket, which also keeps a running byte total, and
 * writePacket drains that queue and flushes. readPacket decodes one packet into an inbound queue,
 * and processReadPackets, called with a channel type, enforces a send-size cap and an idle timeout
 * before passing inbound packets to the ConnectionHandler. disconnect runs only once; it cancels
 * both threads, closes and nulls the streams and socket, and its reason reaches the handler once
 * the inbound queue is empty.
 */
package com.cyvovia.bflib.cloud.connection;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.packet.Packet;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Connection implements IConnection {

    public static final Logger LOGGER = LogManager.getLogger("Connection");
    /**
     * Read timeout in milliseconds passed to setSoTimeout, so a blocking read gives up after 30
     * seconds.
     */
    private static final int SOCKET_SO_TIMEOUT = 30000;
    private static final int SOCKET_TRAFFIC_CLASS = 25;
    /**
     * Cap on sendQueueByteLength, 2,097,152 bytes (2 MiB); processReadPackets disconnects with
     * "disconnect.overflow" once the total passes it.
     */
    private static final int MAX_BYTE_LENGTH = 2097152;
    /**
     * Number of consecutive processReadPackets calls with an empty inbound queue that are allowed
     * before a timeout disconnect.
     */
    private static final int TIMEOUT_TICKS_MAX = 1200;
    public final UUID uuid;
    public final String username;
    private final InetSocketAddress remoteSocketAddress;
    private final ConcurrentLinkedQueue<Packet> queuedPacketsIn;
    private final ConcurrentLinkedQueue<Packet> queuedPacketsOut;
    private final ConnectionWriterThread writeThread;
    private final ConnectionReaderThread readThread;
    @Nonnull
    private volatile DataInputStream socketInputStream;
    @Nonnull
    private volatile DataOutputStream socketOutputStream;
    @Nonnull
    private Socket networkSocket;
    private volatile boolean isRunning;
    private volatile boolean isTerminating;
    private final ConnectionHandler connectionHandler;
    private boolean isConnectionAlive;
    private String terminationReason;
    private int timeoutTick;
    /**
     * Sum of packet size plus one for every packet still in queuedPacketsOut; it is added in
     * queuePacket and subtracted in getQueuedPacket, both times under the queue's lock.
     */
    private volatile int sendQueueByteLength;

    public Connection(@Nonnull Socket socket, @Nonnull UUID uuid, @Nonnull String username, @Nonnull ConnectionHandler connectionHandler) throws IOException {
        this.queuedPacketsIn = new ConcurrentLinkedQueue<>();
        this.queuedPacketsOut = new ConcurrentLinkedQueue<>();
        this.uuid = uuid;
        this.username = username;
        this.isRunning = true;
        this.terminationReason = "";
        this.networkSocket = socket;
        this.remoteSocketAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
        this.connectionHandler = connectionHandler;
        socket.setSoTimeout(SOCKET_SO_TIMEOUT);
        socket.setTrafficClass(SOCKET_TRAFFIC_CLASS);
        LOGGER.log(Level.DEBUG, "Creating input and output streams for connection '{}'", uuid);
        this.socketInputStream = new DataInputStream(socket.getInputStream());
        // Output is buffered, so written packets only reach the socket when writePacket flushes
        // after draining the queue.
        this.socketOutputStream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        LOGGER.log(Level.DEBUG, "Finished creating input and output streams for connection '{}'", uuid);
        this.readThread = new ConnectionReaderThread(this, uuid + " Read Thread");
        this.writeThread = new ConnectionWriterThread(this, uuid + " Write Thread");
        this.isConnectionAlive = true;
        // The threads start last, after every field they might read has been set.
        this.readThread.start();
        this.writeThread.start();
    }

    /**
     * @return Возвращает {@link #isConnectionAlive}. Флаг, указывающий, что соединение активно.
     */
    public boolean isConnectionAlive() {
        return this.isConnectionAlive;
    }

    /**
     * Возвращает {@link #isRunning}. Флаг, указывающий, что соединение работает.
     */
    public boolean isRunning() {
        return this.isRunning;
    }

    @Nonnull
    public DataOutputStream getSocketOutputStream() {
        return this.socketOutputStream;
    }

    public boolean isTerminating() {
        return this.isTerminating;
    }

    @Override
    public void queuePacket(@Nonnull Packet packet) {
        if (!Packet.hasPacket(packet.id))
            LOGGER.error("Attempting to queue invalid packet ID {} of class {}.", packet.id, packet.toString());
        synchronized (this.queuedPacketsOut) {
            // For example, a packet of size 10 adds 11 here, and the same 11 is removed when it is
            // polled for sending.
            this.sendQueueByteLength += packet.getPacketSize() + 1;
        }
        this.queuedPacketsOut.add(packet);
    }

    /**
     * Sends at most one packet; it returns false when the queue is empty or the stream has been
     * cleared by disconnect, which ends the loop in writePacket.
     */
    boolean sendQueuedPacket() {
        boolean hasSentPacket = false;
        try {
            // The volatile field is read once into a local, so that disconnect setting it to null
            // cannot change the stream partway through the send.
            final DataOutputStream outputStream = this.socketOutputStream;
            if (outputStream == null) {
                return false;
            }
            final Packet packet = this.getQueuedPacket();
            if (packet != null) {
                // An id of -1 is logged, but the packet is still written.
                if (packet.id == -1) {
                    LOGGER.error("Attempting to send invalid packet ID {} of class {}.", packet.id, packet.toString());
                }
                Packet.writePacket(packet, outputStream);
                hasSentPacket = true;
            }
        } catch (final IOException e) {
            if (!this.isTerminating) {
                this.onError(e);
            }
        }
        return hasSentPacket;
    }

    /**
     * Использует метод {@link Packet#getPacketSize()} для получения размера пакета.
     */
    @Nullable
    private Packet getQueuedPacket() {
        if (this.queuedPacketsOut.isEmpty()) {
            return null;
        }

        // Polling happens outside the lock, so the byte total can briefly lag the real queue
        // contents while another thread is adding.
        final Packet packet = this.queuedPacketsOut.poll();
        synchronized (this.queuedPacketsOut) {
            this.sendQueueByteLength -= packet.getPacketSize() + 1;
        }

        return packet;
    }

    /**
     * Отправляет все пакеты из очереди через {@link #sendQueuedPacket()} и сбрасывает поток, если что-то было отправлено.
     */
    boolean writePacket() {
        boolean hasSentPackets = false;
        while (this.sendQueuedPacket()) {
            hasSentPackets = true;
        }
        try {
            final DataOutputStream dataOutputStream = this.getSocketOutputStream();
            // Flushing happens only once, after the whole queue has been written, and only if at
            // least one packet went out.
            if (hasSentPackets && dataOutputStream != null) {
                dataOutputStream.flush();
            }
        } catch (final IOException e) {
            if (!this.isTerminating()) {
                this.onError(e);
            }
        }
        return hasSentPackets;
    }

    /**
     * A null result from Packet.readPacket is treated as the end of the stream and closes the
     * connection. Exceptions are reported through onError only while not terminating, because
     * closing the socket in disconnect makes pending reads fail.
     */
    boolean readPacket() {
        boolean hasReadPackets = false;
        try {
            final Packet packet = Packet.readPacket(this, this.socketInputStream, this.networkSocket);
            if (packet != null) {
                this.queuedPacketsIn.add(packet);
                hasReadPackets = true;
            } else {
                this.disconnect("disconnect.endOfStream");
            }
        } catch (final SocketException ex) {
            if (!this.isTerminating) {
                this.onError(ex);
            }
        } catch (final Exception ex) {
            if (!this.isTerminating) {
                this.onError(ex);
            }
        }
        return hasReadPackets;
    }

    @Override
    public void processReadPackets(@Nonnull ChannelType channelType) {
        // This is checked before any inbound work, so an overfull send queue stops the connection
        // even while packets are still arriving.
        if (this.sendQueueByteLength > MAX_BYTE_LENGTH) {
            this.disconnect("disconnect.overflow");
            return;
        }
        if (this.queuedPacketsIn.isEmpty()) {
            // Post-increment means the check sees the old value; with 1200 the disconnect happens
            // on the 1201st empty call in a row. Any call that finds packets resets the count.
            if (this.timeoutTick++ >= TIMEOUT_TICKS_MAX) {
                this.disconnect("disconnect.timeout");
                return;
            }
        } else {
            this.timeoutTick = 0;
        }

        int i = 20;
        if (!this.queuedPacketsIn.isEmpty()) {
            // With i starting at 20 and the test i-- >= 0, the loop runs 21 times, and an empty
            // poll still uses up one of those runs.
            while (i-- >= 0) {
                final Packet packet = this.queuedPacketsIn.poll();
                if (packet != null) {
                    if (this.connectionHandler.handleUnexpectedPacketCore(packet)) {
                        packet.processPacket(channelType, this.connectionHandler);
                    } else {
                        // A packet the handler declines goes back to the tail of the queue and may
                        // be offered again within the same call.
                        this.queuedPacketsIn.add(packet);
                    }
                }
            }
        }

        // The termination reason goes to the handler only after every inbound packet that was
        // queued has been drained.
        if (this.isTerminating && this.queuedPacketsIn.isEmpty()) {
            this.connectionHandler.handleErrorMessage(this.terminationReason);
        }
    }

    /**
     * Использует метод {@link ConnectionHandler#onExceptionThrown(Exception)} для обработки события.
     */
    private void onError(@Nonnull Exception exception) {
        // Every I/O or read failure ends up here; the handler is notified before the connection is
        // shut down with a generic reason.
        LOGGER.error("A connection error occurred.", exception);
        this.connectionHandler.onExceptionThrown(exception);
        this.disconnect("disconnect.genericReason");
    }

    /**
     * @return Возвращает {@link #remoteSocketAddress}. Удалённый адрес.
     */
    @Override
    @Nonnull
    public InetSocketAddress getSocketAddress() {
        return this.remoteSocketAddress;
    }

    @Override
    public void onServerShutdown() {
        this.disconnect("disconnect.closed");
    }

    @Override
    public void disconnect(@Nonnull String reason) {
        // isRunning makes repeated calls, such as an error arriving during a timeout, do nothing
        // after the first.
        if (!this.isRunning) {
            return;
        }
        this.timeoutTick = 0;
        this.isConnectionAlive = false;
        // isTerminating is set before the streams close, so the exceptions that closing causes in
        // the threads are not reported as errors.
        this.isTerminating = true;
        this.terminationReason = reason;
        this.isRunning = false;
        this.readThread.setCancelled();
        this.writeThread.setCancelled();

        IOUtils.closeQuietly(this.socketInputStream);
        IOUtils.closeQuietly(this.socketOutputStream);
        IOUtils.closeQuietly(this.networkSocket);

        // After these assignments, sendQueuedPacket and writePacket see null streams and stop
        // without writing.
        this.socketInputStream = null;
        this.socketOutputStream = null;
        this.networkSocket = null;
    }
}
