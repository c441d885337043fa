package com.cyvovia.blockfront.cloud.connection;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.connection.Connection;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.connection.ConnectionStatusContext;
import com.cyvovia.bflib.cloud.connection.EncryptedConnectionCredentials;
import com.cyvovia.bflib.cloud.encryption.AESDecryptionHandler;
import com.cyvovia.bflib.cloud.encryption.AESEncryptionHandler;
import com.cyvovia.bflib.cloud.encryption.EncryptionUtils;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketCodec;
import com.cyvovia.bflib.cloud.packet.primitives.ClientHeartBeatPacket;
import com.cyvovia.bflib.cloud.packet.primitives.ClientLoginPacket;
import com.cyvovia.bflib.cloud.packet.primitives.ClientLogoutPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudConnectionStatusPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudDisconnectedPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudHeartBeatPacket;
import com.cyvovia.bflib.cloud.packet.primitives.EncryptionKeyExchangePacket;
import com.cyvovia.bflib.cloud.packet.primitives.EncryptionReadyPacket;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.SecretKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Netty client of the cloud link. Handshake, in the order the packets give it:
 * <ol>
 * <li>connect; the first frame is the {@link EncryptedConnectionCredentials} (type, uuid, name, version,
 * hash, hardware id, the client's ECDH public key);</li>
 * <li>the cloud answers {@link EncryptionKeyExchangePacket} (its public key, in the clear); both sides
 * derive the AES key and put the AES/GCM handlers between the framing and the packet codec;</li>
 * <li>{@link EncryptionReadyPacket} (encrypted) moves the link to CONNECTED_NOT_VERIFIED and the client
 * sends {@link ClientLoginPacket} (token, port);</li>
 * <li>{@link CloudConnectionStatusPacket} CONNECTED_VERIFIED; then heartbeats both ways, and
 * {@link ClientLogoutPacket} / {@link CloudDisconnectedPacket} end it.</li>
 * </ol>
 * Only the key exchange runs on the network thread (the AES handlers must be in place before the next
 * frame); every other packet is queued and handled in {@link #onUpdate()} on the caller's tick.
 */
public abstract class CloudLink extends Connection<AbstractPlayerCloudData<?, ?>> {
    private static final Logger LOGGER = LogManager.getLogger("CloudLink");
    public static final int MAX_IDLE_TICKS = 20 * 60;
    public static final int RECONNECT_TICKS = 20 * 15;
    private static final String FRAME_DECODER = "frame-decoder";
    private static final String FRAME_ENCODER = "frame-encoder";

    @NotNull
    protected final CloudLinkListener listener;
    @NotNull
    private final CloudAddress address;
    @NotNull
    private final Queue<IPacket> incoming = new ConcurrentLinkedQueue<>();
    @Nullable
    private EventLoopGroup group;
    @Nullable
    private volatile Channel channel;
    @Nullable
    private volatile ChannelFuture pendingConnect;
    @Nullable
    private volatile String lostReason;
    private volatile boolean connecting;
    private volatile boolean connectFailed;
    private boolean encrypted;
    /**
     * Starts at the target, so the first update that may connect does so at once.
     */
    private int reconnectTicks = RECONNECT_TICKS;

    protected CloudLink(@NotNull CloudLinkListener listener, @NotNull CloudAddress address) {
        super(MAX_IDLE_TICKS);
        this.listener = listener;
        this.address = address;
    }

    /**
     * Hands an incoming packet that is not part of the handshake to the mod (called on the update thread).
     */
    protected abstract void handlePacket(@NotNull IPacket packet);

    protected void onStatusChanged(@NotNull ConnectionStatus before, @NotNull ConnectionStatus after, @NotNull ConnectionStatusContext context) {
    }

    @NotNull
    public CloudAddress getAddress() {
        return this.address;
    }

    public int getReconnectTickCount() {
        return this.reconnectTicks;
    }

    public int getReconnectTickTarget() {
        return RECONNECT_TICKS;
    }

    /**
     * True once the AES/GCM handlers are in the pipeline and active.
     */
    public boolean isEncrypted() {
        return this.encrypted;
    }

    @Override
    public void setStatus(@NotNull ConnectionStatus status, @NotNull ConnectionStatusContext context) {
        ConnectionStatus before = this.getStatus();
        super.setStatus(status, context);
        if (before != status) {
            this.onStatusChanged(before, status, context);
        }
    }

    @Override
    public void onConnectionStatusChanged(@NotNull ConnectionStatus status, @NotNull ConnectionStatusContext context) {
        LOGGER.debug("Cloud link status {} ({})", status, context);
    }

    @Override
    protected void onUpdate() {
        if (this.connectFailed) {
            // A refused attempt is no disconnect: the link goes back to waiting without a message.
            this.connectFailed = false;
            this.setStatus(ConnectionStatus.CLOSED, ConnectionStatusContext.CLIENT);
        }
        // Read before the packets: those that came before the channel closed (the cloud's own reason) go first.
        String lost = this.lostReason;
        for (IPacket packet = this.incoming.poll(); packet != null; packet = this.incoming.poll()) {
            this.bumpIdle();
            if (this.shouldHandlePacket(packet)) {
                this.dispatch(packet);
            } else {
                this.onIllegalPacket(packet, this.getType(), this.getType());
            }
        }
        if (lost != null) {
            this.lostReason = null;
            this.disconnect(lost, false);
        }
        if (this.getStatus().isClosed() && !this.connecting && this.listener.isReadyToConnect()) {
            if (this.reconnectTicks++ >= RECONNECT_TICKS) {
                this.reconnectTicks = 0;
                this.connect();
            }
        }
    }

    private void dispatch(@NotNull IPacket packet) {
        if (packet instanceof EncryptionReadyPacket ready) {
            EncryptionReadyPacket.handle(ready, this);
            this.sendPacket(new ClientLoginPacket(this.listener.getSessionToken(), this.listener.getPort()));
        } else if (packet instanceof CloudConnectionStatusPacket status) {
            CloudConnectionStatusPacket.handle(status, this);
        } else if (packet instanceof CloudHeartBeatPacket) {
            this.sendPacket(new ClientHeartBeatPacket());
        } else if (packet instanceof CloudDisconnectedPacket disconnected) {
            CloudDisconnectedPacket.handle(disconnected, this);
        } else {
            this.handlePacket(packet);
        }
    }

    /**
     * Before verification only the handshake packets pass.
     */
    @Override
    protected boolean shouldHandlePacket(@NotNull IPacket packet) {
        return this.getStatus().isVerified() || packet instanceof EncryptionReadyPacket
                || packet instanceof CloudConnectionStatusPacket || packet instanceof CloudHeartBeatPacket
                || packet instanceof CloudDisconnectedPacket;
    }

    @Override
    public <T extends IPacket> void onIllegalPacket(@NotNull T packet, @NotNull ConnectionType expectedType, @NotNull ConnectionType actualType) {
        LOGGER.warn("Dropped {} received while {}", packet.getPacketIdentifier().identifier(), this.getStatus());
    }

    /**
     * Opens the connection and sends the credentials; the rest of the handshake follows from the
     * cloud's packets.
     */
    public void connect() {
        if (this.connecting || !this.getStatus().isClosed()) {
            return;
        }
        final KeyPair keyPair;
        final EncryptedConnectionCredentials credentials;
        try {
            keyPair = EncryptionUtils.generateECDHKeyPair();
            credentials = new EncryptedConnectionCredentials(this.getType(), this.getUUID(), this.getUsername(),
                    this.getVersion(), this.getVersionHash(), this.getHardwareId(), keyPair.getPublic());
        } catch (GeneralSecurityException | RuntimeException e) {
            LOGGER.error("Cannot prepare the cloud credentials", e);
            return;
        }
        if (this.group == null) {
            this.group = new NioEventLoopGroup(1, new DefaultThreadFactory("bf-cloud", true));
        }
        this.connecting = true;
        this.encrypted = false;
        this.incoming.clear();
        Bootstrap bootstrap = new Bootstrap()
                .group(this.group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(@NotNull SocketChannel ch) {
                        ch.pipeline()
                                .addLast(FRAME_DECODER, PacketCodec.createFrameDecoder())
                                .addLast(FRAME_ENCODER, PacketCodec.createFrameEncoder())
                                .addLast("packet-decoder", new PacketCodec.PacketDecoder())
                                .addLast("packet-encoder", new PacketCodec.PacketEncoder())
                                .addLast("cloud-link", new InboundHandler(keyPair));
                    }
                });
        ChannelFuture future = bootstrap.connect(this.address.host(), this.address.port());
        this.pendingConnect = future;
        future.addListener(f -> {
            this.connecting = false;
            if (this.pendingConnect != future) {
                future.channel().close();
                return;
            }
            if (!f.isSuccess()) {
                LOGGER.info("Cloud at {}:{} not reachable ({})", this.address.host(), this.address.port(), f.cause().getMessage());
                this.connectFailed = true;
                return;
            }
            Channel ch = future.channel();
            this.channel = ch;
            ByteBuf buf = ch.alloc().buffer();
            credentials.writeCredentials(buf);
            ch.writeAndFlush(buf);
        });
        // The status moves on the update thread: the link counts as open from here on.
        this.setStatus(ConnectionStatus.CONNECTED_NOT_ENCRYPTED, ConnectionStatusContext.CLIENT);
    }

    @Override
    public void sendPacket(@NotNull IPacket packet) {
        Channel ch = this.channel;
        if (ch != null && ch.isActive()) {
            ch.writeAndFlush(packet);
        }
    }

    @Override
    public void disconnect(@NotNull String reason, boolean notify) {
        Channel ch = this.channel;
        this.channel = null;
        ChannelFuture pending = this.pendingConnect;
        this.pendingConnect = null;
        if (pending != null && pending.channel() != ch) {
            pending.channel().close();
        }
        if (ch != null) {
            if (notify && ch.isActive()) {
                ch.writeAndFlush(new ClientLogoutPacket()).addListener(f -> ch.close());
            } else {
                ch.close();
            }
        }
        this.encrypted = false;
        this.incoming.clear();
        if (!this.getStatus().isClosed()) {
            this.setStatus(ConnectionStatus.CLOSED, ConnectionStatusContext.CLIENT);
            this.reconnectTicks = 0;
            this.listener.onDisconnect(reason);
        }
    }

    /**
     * Closes the link for good and stops its network thread.
     */
    public void shutdown() {
        Channel ch = this.channel;
        if (ch != null) {
            ch.close().syncUninterruptibly();
        }
        EventLoopGroup g = this.group;
        this.group = null;
        if (g != null) {
            g.shutdownGracefully().syncUninterruptibly();
        }
    }

    @Override
    public AbstractPlayerCloudData<?, ?> getPlayerCloudData() {
        return null;
    }

    @NotNull
    @Override
    public UUID getUUID() {
        return this.listener.getPlayerUuid();
    }

    @Override
    public byte[] getHardwareId() {
        return this.listener.getHardwareId();
    }

    @NotNull
    @Override
    public String getUsername() {
        return this.listener.getUsername();
    }

    @NotNull
    @Override
    public String getVersion() {
        return this.listener.getVersion();
    }

    @NotNull
    @Override
    public String getVersionHash() {
        return this.listener.getVersionHash();
    }

    @NotNull
    @Override
    public ConnectionType getType() {
        return this.listener.getType();
    }

    private final class InboundHandler extends SimpleChannelInboundHandler<IPacket> {
        @NotNull
        private final KeyPair keyPair;

        InboundHandler(@NotNull KeyPair keyPair) {
            this.keyPair = keyPair;
        }

        @Override
        protected void channelRead0(@NotNull ChannelHandlerContext ctx, @NotNull IPacket packet) throws Exception {
            if (packet instanceof EncryptionKeyExchangePacket exchange) {
                // Runs before the frame decoder passes the next frame on, so that frame is decrypted.
                SecretKey key = EncryptionUtils.deriveSharedSecret(this.keyPair.getPrivate(), exchange.serverPublicKey());
                AESDecryptionHandler decryption = new AESDecryptionHandler(key);
                AESEncryptionHandler encryption = new AESEncryptionHandler(key, false);
                ctx.pipeline().addAfter(FRAME_ENCODER, EncryptionUtils.PIPELINE_DECRYPTION, decryption);
                ctx.pipeline().addAfter(EncryptionUtils.PIPELINE_DECRYPTION, EncryptionUtils.PIPELINE_ENCRYPTION, encryption);
                decryption.activateDecryption();
                encryption.activateEncryption();
                CloudLink.this.encrypted = true;
            } else {
                CloudLink.this.incoming.add(packet);
            }
        }

        @Override
        public void channelInactive(@NotNull ChannelHandlerContext ctx) {
            if (CloudLink.this.channel == ctx.channel()) {
                CloudLink.this.lostReason = "Connection lost.";
            }
        }

        @Override
        public void exceptionCaught(@NotNull ChannelHandlerContext ctx, @NotNull Throwable cause) {
            LOGGER.warn("Cloud link error: {}", cause.toString());
            ctx.close();
        }
    }
}
