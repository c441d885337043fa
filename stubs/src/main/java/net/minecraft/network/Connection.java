// Stand-in for the host's net.minecraft.network.Connection: an in-memory netty channel (inbound packets pass its
// pipeline, ending in this connection, its "packet_handler") that records every packet sent. Two ends joined in the
// same JVM (a client's and the server's) carry packets to each other: payloads as bytes through their registered codecs.
// An end joined to a server in another process (the host's connect to a game port) sends and reads the same bytes as
// frames on a socket, the packets in their GameProtocols form.
package net.minecraft.network;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.GameProtocols;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Connection extends SimpleChannelInboundHandler<Object> {
    private final EmbeddedChannel channel = new EmbeddedChannel();
    private final List<Object> sent = Collections.synchronizedList(new ArrayList<>());
    /** What the joined end sent, not yet handled: packets as they are, payloads as bytes. */
    private final Queue<Object> received = new ConcurrentLinkedQueue<>();
    private PacketListener listener;
    private Connection peer;
    private RegistryAccess registryAccess = RegistryAccess.EMPTY;
    /** The socket to a server or client in another process this end is joined to, and its frame output; null when none. */
    private Socket socket;
    private DataOutputStream remote;
    /** Queued when the other end closed (the socket's reader, or the end joined in this JVM): this end closes on its next tick. */
    private static final Object CLOSED = new Object();
    /** Why this end closed: the reason it was given (a disconnect packet's), else the host's end of stream. */
    private Component disconnectedReason;

    public Connection(PacketFlow receiving) {
        this.channel.pipeline().addLast("packet_handler", this);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object packet) {
        handle(packet);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void handle(Object packet) {
        if (this.listener == null) return;
        if (packet instanceof Packet p) {
            p.handle(this.listener);
        } else if (packet instanceof CustomPacketPayload payload) {
            this.listener.handleCustomPayload(payload);
        }
    }

    /**
     * Joins this end to the other end of the same connection for play, with the registries the payload codecs use:
     * what either end sent (before or after) reaches the other, and is handled when that end ticks.
     */
    public void connect(Connection peer, RegistryAccess registryAccess) {
        this.peer = peer;
        peer.peer = this;
        this.registryAccess = registryAccess;
        peer.registryAccess = registryAccess;
        getSent().forEach(this::deliver);
        peer.getSent().forEach(peer::deliver);
    }

    /**
     * The host's connect to a server in another process: the client's end of a socket to the server's game port. The
     * player's name goes first; the server answers with his login, then either end's packets follow as frames.
     */
    public static Connection connectToServer(InetSocketAddress address, String playerName, RegistryAccess registryAccess) throws IOException {
        Socket socket = new Socket();
        socket.connect(address, 5000);
        new DataOutputStream(socket.getOutputStream()).writeUTF(playerName);
        Connection connection = new Connection(PacketFlow.CLIENTBOUND);
        connection.bridge(socket, registryAccess);
        return connection;
    }

    /** Joins this end to the other end of a socket: what this end sends is written to it, what comes in is handled when this end ticks. */
    public void bridge(Socket socket, RegistryAccess registryAccess) throws IOException {
        this.socket = socket;
        this.registryAccess = registryAccess;
        this.remote = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    this.received.add(frame);
                }
            } catch (IOException e) {
                this.received.add(CLOSED);
            }
        }, "Connection reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void deliver(Object packet) {
        if (packet instanceof CustomPacketPayload) {
            this.peer.received.add(encode(packet));
        } else {
            this.peer.received.add(packet);
        }
    }

    /** The byte form of a payload (its id, then its codec's bytes) or of a packet (its GameProtocols form); null for a packet not carried. */
    private byte[] encode(Object packet) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), this.registryAccess);
        buf.writeBoolean(packet instanceof CustomPacketPayload);
        if (packet instanceof CustomPacketPayload payload) {
            buf.writeResourceLocation(payload.type().id());
            NetworkRegistry.encode(payload, buf);
        } else if (!(packet instanceof Packet<?> p && GameProtocols.write(p, buf))) {
            return null;
        }
        return ByteBufUtil.getBytes(buf);
    }

    private void write(Object packet) {
        byte[] bytes = encode(packet);
        if (bytes == null) return;
        try {
            synchronized (this.remote) {
                this.remote.writeInt(bytes.length);
                this.remote.write(bytes);
                this.remote.flush();
            }
        } catch (IOException e) {
            // The other process has gone: the socket's reader closes this end.
        }
    }

    /** Handles what the joined end sent since the last tick, in order, on the thread that ticks this end. */
    public void tick() {
        Object packet;
        while ((packet = this.received.poll()) != null) {
            if (packet == CLOSED || !this.channel.isOpen()) {
                // A closed end drops what still arrives.
                if (this.disconnectedReason == null) this.disconnectedReason = Component.translatable("disconnect.endOfStream");
                this.channel.close();
                continue;
            }
            if (packet instanceof byte[] bytes) {
                RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), this.registryAccess);
                packet = buf.readBoolean() ? NetworkRegistry.decode(buf.readResourceLocation(), buf) : GameProtocols.read(buf);
            }
            this.channel.writeInbound(packet);
        }
    }

    /** Whether another end is joined to this one (in this JVM or through a socket). */
    public boolean isJoined() {
        return this.peer != null || this.socket != null;
    }

    public void setListener(PacketListener listener) {
        this.listener = listener;
    }

    public PacketListener getPacketListener() {
        return this.listener;
    }

    public Channel channel() {
        return this.channel;
    }

    public SocketAddress getRemoteAddress() {
        return this.channel.remoteAddress();
    }

    /** Records an outgoing packet or payload; a joined end receives it. */
    public void send(Object packet) {
        if (!isConnected()) return;
        this.sent.add(packet);
        if (this.peer != null) deliver(packet);
        else if (this.remote != null) write(packet);
    }

    /** Everything sent so far, oldest first. */
    public List<Object> getSent() {
        synchronized (this.sent) {
            return new ArrayList<>(this.sent);
        }
    }

    /** Feeds an incoming packet through the channel's pipeline to the listener. */
    public void receive(Packet<?> packet) {
        this.channel.writeInbound(packet);
    }

    public boolean isConnected() {
        return this.channel.isOpen();
    }

    /** Why this end closed; null while it is open. */
    public Component getDisconnectedReason() {
        return this.disconnectedReason;
    }

    /** Closes this end; the joined one closes on its next tick, after what this end sent before. */
    public void disconnect(Component reason) {
        if (this.disconnectedReason == null) this.disconnectedReason = reason;
        this.channel.close();
        if (this.peer != null) this.peer.received.add(CLOSED);
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                // Closed already.
            }
        }
    }

}
