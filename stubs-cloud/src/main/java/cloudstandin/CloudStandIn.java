// Stand-in for the game's cloud server (written from the mod's side of the link): listens on loopback, does
// the server side of the handshake with bflib's own classes and answers each request from data held in memory.
package cloudstandin;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.MatchData;
import com.cyvovia.bflib.cloud.common.NotificationPrompt;
import com.cyvovia.bflib.cloud.common.NotificationTone;
import com.cyvovia.bflib.cloud.common.NotificationType;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.mm.MatchJoinIntent;
import com.cyvovia.bflib.cloud.common.player.AbstractCloudInventory;
import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.common.player.PlayerGroup;
import com.cyvovia.bflib.cloud.common.player.status.PublicPlayerStatus;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.connection.EncryptedConnectionCredentials;
import com.cyvovia.bflib.cloud.encryption.AESDecryptionHandler;
import com.cyvovia.bflib.cloud.encryption.AESEncryptionHandler;
import com.cyvovia.bflib.cloud.encryption.EncryptionUtils;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketCodec;
import com.cyvovia.bflib.cloud.packet.common.PacketClientRequest;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketPunishPlayer;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendRequest;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMPlayerLeft;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMPlayerSuspicious;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSchedulePlayer;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearch;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchResumed;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyCreate;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyInvite;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyJoined;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketCheckPrestige;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketEditMood;
import com.cyvovia.bflib.cloud.packet.common.PacketTriggerNewRank;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedChallenges;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedClanData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedEvents;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedFriends;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventory;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventoryMinimal;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerData;
import com.cyvovia.bflib.cloud.packet.common.server.PacketServerGameStatus;
import com.cyvovia.bflib.cloud.packet.primitives.ClientLoginPacket;
import com.cyvovia.bflib.cloud.packet.primitives.ClientLogoutPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudConnectionStatusPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudDisconnectedPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudHeartBeatPacket;
import com.cyvovia.bflib.cloud.packet.primitives.EncryptionKeyExchangePacket;
import com.cyvovia.bflib.cloud.packet.primitives.EncryptionReadyPacket;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

public final class CloudStandIn {
    public final Map<UUID, ObjectSet<UUID>> friends = new ConcurrentHashMap<>();
    public final Map<UUID, ObjectSet<UUID>> friendRequests = new ConcurrentHashMap<>();
    public final Map<UUID, List<CloudItemStack>> inventories = new ConcurrentHashMap<>();
    public final Map<UUID, ObjectSet<UUID>> parties = new ConcurrentHashMap<>();
    public final Map<UUID, String> moods = new ConcurrentHashMap<>();
    public final Map<UUID, Profile> profiles = new ConcurrentHashMap<>();
    public final Map<UUID, AbstractClanData> clans = new ConcurrentHashMap<>();
    /** Reports received: the reported player and the report type, in order. */
    public final List<PacketPunishPlayer> reports = new CopyOnWriteArrayList<>();
    /** Players a server reported as gone from its match. */
    public final List<PacketMMPlayerLeft> left = new CopyOnWriteArrayList<>();
    /** What a client's integrity probes reported: the player and the report line. */
    public final List<PacketMMPlayerSuspicious> suspicious = new CopyOnWriteArrayList<>();
    /** The matches each linked dedicated server last reported, by its session. */
    public final Map<Session, List<MatchData>> serverMatches = new ConcurrentHashMap<>();
    /** The players still searching (no reported match took them yet), with their search. */
    public final Map<Session, PacketMMSearch> searches = new ConcurrentHashMap<>();
    /** Who is logged in, by name (for requests that name a player). */
    public final Map<String, Session> online = new ConcurrentHashMap<>();
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private Channel server;

    /** Binds to the loopback address; port 0 takes a free port. Returns the bound port. */
    public int start(int port) {
        this.server = new ServerBootstrap().group(this.group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast("frame-decoder", PacketCodec.createFrameDecoder())
                                .addLast("frame-encoder", PacketCodec.createFrameEncoder())
                                .addLast("credentials", new CredentialsReader())
                                .addLast("packet-encoder", new PacketCodec.PacketEncoder());
                    }
                }).bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)).syncUninterruptibly().channel();
        return ((InetSocketAddress) this.server.localAddress()).getPort();
    }

    public void stop() {
        if (this.server != null) {
            this.server.close().syncUninterruptibly();
        }
        this.group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    /** The first frame: the credentials; answered with the key exchange, then everything is encrypted. */
    private final class CredentialsReader extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            ByteBuf buf = (ByteBuf) msg;
            EncryptedConnectionCredentials credentials;
            try {
                credentials = new EncryptedConnectionCredentials(buf);
            } finally {
                buf.release();
            }
            if (!credentials.isEncryptionEnabled() || credentials.getHardwareId() == null || credentials.getHardwareId().length == 0) {
                ctx.writeAndFlush(new CloudDisconnectedPacket("Credentials refused.")).addListener(f -> ctx.close());
                return;
            }
            KeyPair keyPair = EncryptionUtils.generateECDHKeyPair();
            Session session = new Session(credentials);
            ctx.pipeline().replace(this, "packet-decoder", new PacketCodec.PacketDecoder());
            ctx.pipeline().addLast("session", session);
            ctx.channel().writeAndFlush(new EncryptionKeyExchangePacket(keyPair.getPublic()));
            SecretKey key = EncryptionUtils.deriveSharedSecret(keyPair.getPrivate(), credentials.getClientPublicKey());
            AESDecryptionHandler decryption = new AESDecryptionHandler(key);
            AESEncryptionHandler encryption = new AESEncryptionHandler(key, true);
            ctx.pipeline().addAfter("frame-encoder", EncryptionUtils.PIPELINE_DECRYPTION, decryption);
            ctx.pipeline().addAfter(EncryptionUtils.PIPELINE_DECRYPTION, EncryptionUtils.PIPELINE_ENCRYPTION, encryption);
            decryption.activateDecryption();
            encryption.activateEncryption();
            ctx.channel().writeAndFlush(new EncryptionReadyPacket());
            Channel channel = ctx.channel();
            ScheduledFuture<?> beat = channel.eventLoop().scheduleAtFixedRate(() -> channel.writeAndFlush(new CloudHeartBeatPacket()), 5, 5, TimeUnit.SECONDS);
            channel.closeFuture().addListener(f -> beat.cancel(false));
        }
    }

    public final class Session extends SimpleChannelInboundHandler<IPacket> {
        public final EncryptedConnectionCredentials credentials;
        private Channel channel;
        private boolean verified;

        Session(EncryptedConnectionCredentials credentials) {
            this.credentials = credentials;
        }

        public void send(IPacket packet) {
            this.channel.writeAndFlush(packet);
        }

        @Override
        public void handlerAdded(ChannelHandlerContext ctx) {
            this.channel = ctx.channel();
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            CloudStandIn.this.online.remove(this.credentials.getUsername(), this);
            CloudStandIn.this.serverMatches.remove(this);
            CloudStandIn.this.searches.remove(this);
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, IPacket packet) throws Exception {
            UUID self = this.credentials.getUuid();
            if (packet instanceof ClientLoginPacket login) {
                if (login.token().isEmpty()) {
                    ctx.writeAndFlush(new CloudDisconnectedPacket("Invalid login.")).addListener(f -> ctx.close());
                    return;
                }
                this.verified = true;
                CloudStandIn.this.online.put(this.credentials.getUsername(), this);
                this.send(new CloudConnectionStatusPacket(ConnectionStatus.CONNECTED_VERIFIED));
            } else if (packet instanceof ClientLogoutPacket) {
                ctx.close();
            } else if (!this.verified) {
                ctx.writeAndFlush(new CloudDisconnectedPacket("Not logged in.")).addListener(f -> ctx.close());
            } else if (packet instanceof PacketClientRequest request) {
                for (Map.Entry<UUID, EnumSet<RequestType>> entry : request.identifiableTypes()) {
                    for (RequestType type : entry.getValue()) {
                        this.answer(type, entry.getKey());
                    }
                }
            } else if (packet instanceof PacketFriendRequest friendRequest) {
                Session target = CloudStandIn.this.online.get(friendRequest.username());
                if (target != null) {
                    CloudStandIn.this.friendRequests.computeIfAbsent(target.credentials.getUuid(), k -> new ObjectOpenHashSet<>()).add(self);
                    target.send(new PacketNotificationFromCloud(this.credentials.getUsername() + " sent you a friend request.",
                            NotificationType.FRIEND_REQUESTS, self, UUID.randomUUID(), 200, true, NotificationTone.NEUTRAL, NotificationPrompt.ANSWER));
                }
            } else if (packet instanceof PacketPartyCreate) {
                CloudStandIn.this.parties.computeIfAbsent(self, k -> new ObjectOpenHashSet<>()).add(self);
                this.send(new PacketPartyJoined(self));
            } else if (packet instanceof PacketPartyInvite invite) {
                for (Session target : CloudStandIn.this.online.values()) {
                    if (target.credentials.getUuid().equals(invite.player())) {
                        target.send(new PacketNotificationFromCloud(this.credentials.getUsername() + " invited you to a party.",
                                NotificationType.PARTY_INVITES, self, UUID.randomUUID(), 200, true, NotificationTone.NEUTRAL, NotificationPrompt.INVITE));
                    }
                }
            } else if (packet instanceof PacketServerGameStatus status && this.credentials.getConnectionType() == ConnectionType.SERVER) {
                CloudStandIn.this.serverMatches.put(this, status.matches());
                CloudStandIn.this.searches.forEach((player, search) -> player.schedule(search));
            } else if (packet instanceof PacketMMSearch search) {
                this.send(new PacketMMSearchResumed(search.game(), search.region()));
                CloudStandIn.this.searches.put(this, search);
                this.schedule(search);
            } else if (packet instanceof PacketEditMood mood) {
                CloudStandIn.this.moods.put(self, mood.mood());
            } else if (packet instanceof PacketCheckPrestige) {
                this.send(new PacketTriggerNewRank());
            } else if (packet instanceof PacketMMPlayerLeft playerLeft) {
                CloudStandIn.this.left.add(playerLeft);
            } else if (packet instanceof PacketMMPlayerSuspicious report) {
                CloudStandIn.this.suspicious.add(report);
            } else if (packet instanceof PacketPunishPlayer report) {
                CloudStandIn.this.reports.add(report);
                this.send(new PacketNotificationFromCloud("Your report was received.", NotificationType.NONE, report.uuid(),
                        UUID.randomUUID(), 100, false, NotificationTone.SUCCESS, NotificationPrompt.ANSWER));
            }
        }

        /**
         * The searching player goes to the first match of the game he searches that a linked server
         * reported open and not full: that server is told to expect him, with his data, and his search
         * ends. Without such a match he keeps searching.
         */
        private void schedule(PacketMMSearch search) {
            for (Map.Entry<Session, List<MatchData>> server : CloudStandIn.this.serverMatches.entrySet()) {
                for (MatchData match : server.getValue()) {
                    if (match.getGame() == search.game() && match.isAcceptingPlayers() && !match.isFull()) {
                        PlayerDataContext context = new PlayerDataContext(false, PlayerDataContext.PlayerDataContextType.SERVER_REQUEST);
                        UUID self = this.credentials.getUuid();
                        server.getKey().send(new PacketMMSchedulePlayer(self, match.getUUID(), MatchJoinIntent.PLAY, context, this.profileData(self, context)));
                        CloudStandIn.this.searches.remove(this);
                        return;
                    }
                }
            }
        }

        private byte[] profileData(UUID uuid, PlayerDataContext context) {
            Profile profile = CloudStandIn.this.profiles.computeIfAbsent(uuid, Profile::new);
            ByteBuf buf = Unpooled.buffer();
            try {
                profile.write(context, buf);
                return ByteBufUtil.getBytes(buf);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } finally {
                buf.release();
            }
        }

        private void answer(RequestType type, UUID uuid) {
            switch (type) {
                case PLAYER_FRIENDS -> this.send(new PacketRequestedFriends(
                        CloudStandIn.this.friends.getOrDefault(uuid, new ObjectOpenHashSet<>()),
                        CloudStandIn.this.friendRequests.getOrDefault(uuid, new ObjectOpenHashSet<>()),
                        new ObjectOpenHashSet<>()));
                case PLAYER_INVENTORY -> this.send(new PacketRequestedInventory(uuid,
                        CloudStandIn.this.inventories.getOrDefault(uuid, List.of()), 0));
                case INVENTORY_MINIMAL -> this.send(new PacketRequestedInventoryMinimal(uuid,
                        new ObjectArrayList<>(CloudStandIn.this.inventories.getOrDefault(uuid, List.of())), new ObjectOpenHashSet<>(), new ObjectOpenHashSet<>()));
                case PLAYER_DATA -> {
                    PlayerDataContext context = new PlayerDataContext(uuid.equals(this.credentials.getUuid()),
                            this.credentials.getConnectionType() == ConnectionType.SERVER ? PlayerDataContext.PlayerDataContextType.SERVER_REQUEST : PlayerDataContext.PlayerDataContextType.PLAYER_REQUEST);
                    this.send(new PacketRequestedPlayerData(uuid, context, this.profileData(uuid, context)));
                }
                case CLAN_DATA -> {
                    AbstractClanData clan = CloudStandIn.this.clans.get(uuid);
                    if (clan != null) {
                        this.send(new PacketRequestedClanData(uuid, clan));
                    }
                }
                case PLAYER_CHALLENGES -> this.send(new PacketRequestedChallenges(new ObjectArrayList<>()));
                case EVENTS -> this.send(new PacketRequestedEvents(new ObjectArrayList<>()));
                default -> { }
            }
        }
    }

    /** A player's cloud data as the stand-in keeps it (what the mod's profiles read back). */
    public static final class Profile extends AbstractPlayerCloudData<AbstractCloudInventory<Profile>, PublicPlayerStatus> {
        public Profile(UUID uuid) {
            super(uuid);
        }

        @Override
        public AbstractClanData getClanData() {
            return null;
        }

        @Override
        protected AbstractCloudInventory<Profile> createInventory() {
            return new AbstractCloudInventory<>(this);
        }

        @Override
        protected PublicPlayerStatus createStatus() {
            return new PublicPlayerStatus();
        }

        @Override
        public Optional<PlayerGroup> getGroup() {
            return Optional.empty();
        }

        @Override
        public void setGroup(PlayerGroup group) {
        }
    }

    /** Starts the stand-in on the loopback address, port 1924 or the first argument; stops on end of input. */
    public static void main(String[] args) throws Exception {
        CloudStandIn standIn = new CloudStandIn();
        int port = standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 1924);
        System.out.println("Cloud stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        while (System.in.read() >= 0) {
            // Runs until the input closes.
        }
        standIn.stop();
    }
}
