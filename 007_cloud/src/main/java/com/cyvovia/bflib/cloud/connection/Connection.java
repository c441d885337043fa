/*
 * Runs one socket as a packet connection. The constructor wraps the socket's streams and starts a
 * reader thread and a writer thread. The reader decodes packets into an inbound queue, and the
 * writer drains an outbound queue and flushes it. Whichever thread calls processReadPackets hands
 * inbound packets to the ConnectionHandler and enforces the outbound size limit and the idle
 * timeout. I/O errors and end of stream lead to disconnect, which stops both threads through
 * shared volatile flags, closes the socket and keeps the reason to report once the inbound queue
 * is empty.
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

/**
 * Defines a socket connection, reading and writing packets on separate threads.
 */
public class Connection implements IConnection {

    public static final Logger LOGGER = LogManager.getLogger("Connection");
    /**
     * In milliseconds, as setSoTimeout takes them: a blocking read on the socket throws
     * SocketTimeoutException after 30 seconds without data.
     */
    private static final int SOCKET_SO_TIMEOUT = 30_000;
    private static final int SOCKET_TRAFFIC_CLASS = 25;
    /**
     * Limit on pending outbound bytes, 2 * 1024 * 1024; processReadPackets disconnects with
     * disconnect.overflow once sendQueueByteLength goes above it.
     */
    private static final int MAX_BYTE_LENGTH = 2097152;
    /**
     * Number of consecutive processReadPackets calls with an empty inbound queue that are allowed
     * before disconnect.timeout.
     */
    private static final int TIMEOUT_TICKS_MAX = 1_200;
    public final UUID uuid;
    public final String username;
    private final InetSocketAddress remoteSocketAddress;
    /**
     * The reader thread fills this queue and the processReadPackets caller drains it; both queues
     * are concurrent, so neither side needs a lock to add or poll.
     */
    private final ConcurrentLinkedQueue<Packet> queuedPacketsIn = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<Packet> queuedPacketsOut = new ConcurrentLinkedQueue<>();
    private final ConnectionWriterThread writeThread;
    private final ConnectionReaderThread readThread;
    private final ConnectionHandler connectionHandler;
    @Nonnull private Socket networkSocket;
    @Nonnull private volatile DataInputStream socketInputStream;
    @Nonnull private volatile DataOutputStream socketOutputStream;
    /**
     * Cleared only by disconnect; both thread loops check it, so clearing it ends them.
     */
    private volatile boolean isRunning;
    private volatile boolean isTerminating;
    private boolean isConnectionAlive;
    private String terminationReason;
    private int timeoutTick;
    /**
     * Running estimate of queued outbound bytes, with each packet counted as getPacketSize() + 1;
     * queuePacket raises it and getQueuedPacket lowers it.
     */
    private volatile int sendQueueByteLength;

    public Connection(@Nonnull Socket socket, @Nonnull UUID uuid, @Nonnull String username, @Nonnull ConnectionHandler connectionHandler) throws IOException {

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
        // Buffered, so written packets only reach the socket when writePacket flushes after a
        // batch.
        this.socketOutputStream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

        LOGGER.log(Level.DEBUG, "Finished creating input and output streams for connection '{}'", uuid);

        this.readThread = new ConnectionReaderThread(this, uuid + " Read Thread");
        this.writeThread = new ConnectionWriterThread(this, uuid + " Write Thread");
        // Set before either thread starts, so an early disconnect is not overwritten; a failure in
        // the stream setup throws before this.
        this.isConnectionAlive = true;
        this.readThread.start();
        this.writeThread.start();
    }

    public boolean isConnectionAlive() {
        return this.isConnectionAlive;
    }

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
        // An unknown ID is only logged; the packet is still counted and queued.
        if (!Packet.hasPacket(packet.id)) {
            LOGGER.error("Attempting to queue invalid packet ID {} of class {}.", packet.id, packet.toString());
        }

        // The count goes up before the add, so the writer never subtracts a packet that has not
        // yet been counted.
        synchronized (this.queuedPacketsOut) {
            this.sendQueueByteLength += packet.getPacketSize() + 1;
        }
        this.queuedPacketsOut.add(packet);
    }

    /**
     * Writes at most one packet without flushing. Returns false when the queue is empty, when
     * disconnect has removed the stream, or when the write fails.
     */
    boolean sendQueuedPacket() {
        boolean hasSentPacket = false;

        try {
            // Reads the volatile field once, because disconnect may set it to null while this
            // runs.
            final DataOutputStream outputStream = this.socketOutputStream;
            if (outputStream == null) {
                return false;
            }
            final Packet packet = this.getQueuedPacket();
            if (packet != null) {
                if (packet.id == -1) {
                    LOGGER.error("Attempting to send invalid packet ID {} of class {}.", packet.id, packet.toString());
                }

                Packet.writePacket(packet, outputStream);
                hasSentPacket = true;
            }
            return hasSentPacket;

        } catch (IOException e) {
            // While terminating, exceptions caused by disconnect closing the stream are expected
            // and are not reported again.
            if (!this.isTerminating) {
                onError(e);
            }

            return false;
        }
    }

    @Nullable
    private Packet getQueuedPacket() {
        if (this.queuedPacketsOut.isEmpty())
            return null;

        // Removing a packet releases its getPacketSize() + 1 bytes from the pending count.
        Packet packet = this.queuedPacketsOut.poll();
        synchronized (this.queuedPacketsOut) {
            this.sendQueueByteLength -= packet.getPacketSize() + 1;
        }

        return packet;
    }

    /**
     * Called repeatedly by the writer thread. Sends every queued packet, then flushes the buffered
     * stream once for the whole batch; a false result makes the thread sleep 2 ms.
     */
    boolean writePacket() {
        boolean hasSentPackets = false;

        while (this.sendQueuedPacket()) {
            hasSentPackets = true;
        }

        try {
            DataOutputStream dataOutputStream = this.getSocketOutputStream();
            if (hasSentPackets && dataOutputStream != null) {
                dataOutputStream.flush();
            }
        } catch (IOException e) {
            if (!this.isTerminating()) {
                this.onError(e);
            }
        }

        return hasSentPackets;
    }

    /**
     * Called repeatedly by the reader thread. Each successful call adds one packet to the inbound
     * queue and returns true; false makes the thread sleep 2 ms.
     */
    boolean readPacket() {
        boolean hasReadPackets = false;

        try {
            // A null packet is treated as end of stream and disconnects; a SocketException
            // disconnects unless the connection is already terminating.
            Packet packet = Packet.readPacket(this, this.socketInputStream, this.networkSocket);
            if (packet != null) {
                this.queuedPacketsIn.add(packet);
                hasReadPackets = true;
            } else {
                this.disconnect("disconnect.endOfStream");
            }

            return hasReadPackets;
        } catch (SocketException e) {
            if (!this.isTerminating) {
                this.onError(e);
            }

            return false;
        } catch (Exception e) {
            if (!this.isTerminating) {
                this.onError(e);
            }

            return false;
        }
    }

    @Override
    public void processReadPackets(@Nonnull ChannelType channelType) {
        // Checked first, so an overflowing send queue disconnects before any inbound packet is
        // handled.
        if (this.sendQueueByteLength > MAX_BYTE_LENGTH) {
            this.disconnect("disconnect.overflow");
            return;
        }

        // Handle connection timeouts.
        if (this.queuedPacketsIn.isEmpty()) {
            // The post-increment compares the old value, so with a limit of 1200 the 1201st
            // consecutive empty call disconnects. Any call that finds packets resets the count.
            if (this.timeoutTick++ >= TIMEOUT_TICKS_MAX) {
                this.disconnect("disconnect.timeout");
                return;
            }
        } else {
            this.timeoutTick = 0;
        }

        // The loop condition is tested with 20, 19, ... 0, so each call polls at most 21 packets.
        int i = 20;

        if (!this.queuedPacketsIn.isEmpty()) {
            while (i-- >= 0) {
                final Packet packet = this.queuedPacketsIn.poll();

                if (packet != null) {
                    // The handler decides. True processes the packet now. False puts it back at
                    // the tail for a later poll if the status is LOGGED_IN_AND_VERIFIED, and
                    // otherwise drops it.
                    if (this.connectionHandler.handleUnexpectedPacketCore(packet)) {
                        packet.processPacket(channelType, this.connectionHandler);
                    } else if (this.connectionHandler.getConnectionStatus() == ConnectionStatus.LOGGED_IN_AND_VERIFIED) {
                        this.queuedPacketsIn.add(packet);
                    }
                }
            }
        }

        // The stored reason goes to the handler only after the inbound backlog left at disconnect
        // has been drained.
        if (this.isTerminating && this.queuedPacketsIn.isEmpty()) {
            this.connectionHandler.handleErrorMessage(this.terminationReason);
        }
    }

    /**
     * Each reported read or write failure ends here: the handler is told about the exception, then
     * the connection closes with disconnect.genericReason.
     */
    private void onError(@Nonnull Exception exception) {
        LOGGER.error("A connection error occurred.", exception);
        this.connectionHandler.onExceptionThrown(exception);
        this.disconnect("disconnect.genericReason");
    }

    @Nonnull
    @Override
    public InetSocketAddress getSocketAddress() {
        return this.remoteSocketAddress;
    }

    @Nonnull
    public String getSocketAddressFormatted() {
        final String address = this.remoteSocketAddress.getAddress().getHostAddress();

        final int port = this.remoteSocketAddress.getPort();
        return address + ":" + port;
    }

    @Override
    public void onServerShutdown() {
        disconnect("disconnect.closed");
    }

    @Override
    public void disconnect(@Nonnull String reason) {
        // Only the first call takes effect; any later reason is ignored.
        if (!this.isRunning)
            return;

        this.timeoutTick = 0;
        this.isConnectionAlive = false;
        // Set before the streams close, so the I/O exceptions that closing causes in the threads
        // are not reported as errors.
        this.isTerminating = true;
        this.terminationReason = reason;
        this.isRunning = false;

        // Flagging the threads does not interrupt them; closing the socket below is what releases
        // a reader blocked in a read.
        this.readThread.setCancelled();
        this.writeThread.setCancelled();

        IOUtils.closeQuietly(this.socketInputStream);
        IOUtils.closeQuietly(this.socketOutputStream);
        IOUtils.closeQuietly(this.networkSocket);

        // With the fields set to null, sendQueuedPacket returns false and writePacket skips the
        // flush.
        this.socketInputStream = null;
        this.socketOutputStream = null;
        this.networkSocket = null;
    }
}
