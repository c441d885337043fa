// Stand-in for the host's net.minecraft.network.Connection (written from its callers): an in-memory netty channel
// (inbound packets pass its pipeline, ending in "packet_handler") that records every packet sent.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.embedded.EmbeddedChannel;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private final EmbeddedChannel channel = new EmbeddedChannel();
    private final List<Object> sent = Collections.synchronizedList(new ArrayList<>());
    private PacketListener listener;

    public Connection(PacketFlow receiving) {
        this.channel.pipeline().addLast("packet_handler", new SimpleChannelInboundHandler<Packet<?>>() {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
                handle(packet);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void handle(Packet packet) {
        if (this.listener != null) packet.handle(this.listener);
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

    /** Records an outgoing packet or payload. */
    public void send(Object packet) {
        if (isConnected()) this.sent.add(packet);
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

    public void disconnect(Component reason) {
        this.channel.close();
    }

}
