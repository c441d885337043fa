// Stand-in for the host's net.minecraft.network.Connection (written from its callers): an in-memory netty channel
// (inbound packets pass its pipeline, ending in "packet_handler") that records every packet sent. Two ends joined in the
// same JVM (a client's and the server's) carry packets to each other: payloads as bytes through their registered codecs.
package net.minecraft.network;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;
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
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class Connection {
    private final EmbeddedChannel channel = new EmbeddedChannel();
    private final List<Object> sent = Collections.synchronizedList(new ArrayList<>());
    /** What the joined end sent, not yet handled: packets as they are, payloads as bytes. */
    private final Queue<Object> received = new ConcurrentLinkedQueue<>();
    private PacketListener listener;
    private Connection peer;
    private RegistryAccess registryAccess = RegistryAccess.EMPTY;

    public Connection(PacketFlow receiving) {
        this.channel.pipeline().addLast("packet_handler", new SimpleChannelInboundHandler<>() {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, Object packet) {
                handle(packet);
            }
        });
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

    private void deliver(Object packet) {
        if (packet instanceof CustomPacketPayload payload) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), this.registryAccess);
            buf.writeResourceLocation(payload.type().id());
            NetworkRegistry.encode(payload, buf);
            this.peer.received.add(ByteBufUtil.getBytes(buf));
        } else {
            this.peer.received.add(packet);
        }
    }

    /** Handles what the joined end sent since the last tick, in order, on the thread that ticks this end. */
    public void tick() {
        Object packet;
        while ((packet = this.received.poll()) != null) {
            if (packet instanceof byte[] bytes) {
                RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), this.registryAccess);
                packet = NetworkRegistry.decode(buf.readResourceLocation(), buf);
            }
            this.channel.writeInbound(packet);
        }
    }

    /** Whether another end is joined to this one. */
    public boolean isJoined() {
        return this.peer != null;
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

    /** Closes this end and the joined one. */
    public void disconnect(Component reason) {
        this.channel.close();
        if (this.peer != null) this.peer.channel.close();
    }

}
