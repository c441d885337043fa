/*
 * Binds a Netty UDP channel on the configured voice address and passes incoming datagrams to
 * VoiceChannelHandler. Binding happens during construction. close shuts the channel and its event
 * loop.
 */
package com.cyvovia.blockfront;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

public final class VoiceServer implements VoiceComponent {

    private final EventLoopGroup group = new NioEventLoopGroup();
    private final InetSocketAddress address = VoiceServerAddresses.getVoiceServerAddress();
    /**
     * Field initializers run in declaration order, so group and address are set before bind uses
     * them.
     */
    private final Channel channel = this.bind();

    private Channel bind() {
        try {
            // syncUninterruptibly blocks until the bind completes and rethrows if the bind fails,
            // for example when the port is already taken.
            return new Bootstrap()
                    .group(this.group)
                    .channel(NioDatagramChannel.class)
                    .handler(new VoiceChannelHandler())
                    .bind(this.address)
                    .syncUninterruptibly()
                    .channel();
        } catch (Throwable t) {
            // Starts shutting down the event loop threads before the failure is rethrown.
            this.group.shutdownGracefully();
            throw t;
        }
    }

    @Override
    public void close() {
        ResourceUtil.log("Shutting down VC server.");
        this.channel.close();
        this.group.shutdownGracefully();
    }

    public InetSocketAddress getAddress() {
        return this.address;
    }
}
