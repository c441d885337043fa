// Stand-in for the game's cloud server: listens on loopback, does
// the server side of the handshake with bflib's own classes and answers each request from data held in memory.
package cloudstandin;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.MatchData;
import com.cyvovia.bflib.cloud.common.NotificationPrompt;
import com.cyvovia.bflib.cloud.common.NotificationResponse;
import com.cyvovia.bflib.cloud.common.NotificationTone;
import com.cyvovia.bflib.cloud.common.NotificationType;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.discord.DiscordEvent;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItems;
import com.cyvovia.bflib.cloud.common.mm.MatchJoinIntent;
import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.common.mm.report.MatchResult;
import com.cyvovia.bflib.cloud.common.mm.report.MatchSummary;
import com.cyvovia.bflib.cloud.common.player.AbstractCloudInventory;
import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.common.player.PlayerGroup;
import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.cloud.common.player.status.OnlineStatus;
import com.cyvovia.bflib.cloud.common.player.status.PublicPlayerStatus;
import com.cyvovia.bflib.cloud.common.profanity.Profanity;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.connection.EncryptedConnectionCredentials;
import com.cyvovia.bflib.cloud.encryption.AESDecryptionHandler;
import com.cyvovia.bflib.cloud.encryption.AESEncryptionHandler;
import com.cyvovia.bflib.cloud.encryption.EncryptionUtils;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketCodec;
import com.cyvovia.bflib.cloud.packet.common.PacketClientRequest;
import com.cyvovia.bflib.cloud.packet.common.PacketFeatureFlags;
import com.cyvovia.bflib.cloud.packet.common.PacketKickedPlayer;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationResponse;
import com.cyvovia.bflib.cloud.packet.common.PacketProfanitySync;
import com.cyvovia.bflib.cloud.packet.common.PacketPunishPlayer;
import com.cyvovia.bflib.cloud.packet.common.PacketTriggerNewRank;
import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanCreate;
import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanDelete;
import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanInvite;
import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanLeave;
import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanRename;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendJoinGame;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendRemove;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendRequest;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendRequestAccept;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemAdded;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMJoinServer;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMPlayerLeft;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMPlayerSuspicious;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSchedulePlayer;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearch;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchHostCanceled;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchResumed;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyCreate;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyEditSettings;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyInvite;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyJoin;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyJoined;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyKick;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyLeave;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketCheckPrestige;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketEditMood;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedChallenges;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedClanData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedCloudData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedEvents;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedFriends;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventory;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventoryMinimal;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedMatches;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerStatusSet;
import com.cyvovia.bflib.cloud.packet.common.server.PacketPlayerDataIncreaseValue;
import com.cyvovia.bflib.cloud.packet.common.server.PacketServerGameStatus;
import com.cyvovia.bflib.cloud.packet.primitives.ClientLoginPacket;
import com.cyvovia.bflib.cloud.packet.primitives.ClientLogoutPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudConnectionStatusPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudDisconnectedPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudHeartBeatPacket;
import com.cyvovia.bflib.cloud.packet.primitives.EncryptionKeyExchangePacket;
import com.cyvovia.bflib.cloud.packet.primitives.EncryptionReadyPacket;
import com.cyvovia.blockfront.BlockFrontMod;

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

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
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
    /** The parties, by party id; each member's profile holds his party. */
    public final Map<UUID, MatchParty> parties = new ConcurrentHashMap<>();
    /** The most players each party takes, as its host last set it (PacketPartyEditSettings). */
    public final Map<UUID, Integer> partySizes = new ConcurrentHashMap<>();
    public final Map<UUID, String> moods = new ConcurrentHashMap<>();
    public final Map<UUID, Profile> profiles = new ConcurrentHashMap<>();
    public final Map<UUID, AbstractClanData> clans = new ConcurrentHashMap<>();
    /** The Discord events players are told of (EVENTS requests). */
    public final List<DiscordEvent> events = new CopyOnWriteArrayList<>();
    /** The feature flags every player gets at login, and again whenever one changes. */
    public final Map<String, Boolean> featureFlags = new ConcurrentHashMap<>();
    /** The tokens a dedicated server may log in with. */
    public final Set<String> serverTokens = ConcurrentHashMap.newKeySet();
    /** The release players and servers must run to log in. */
    public String version = BlockFrontMod.VERSION;
    /** Kicked players by name: the time (epoch millis) their kick ends and its reason; they cannot log in until then. */
    public final Map<String, Map.Entry<Long, String>> kicks = new ConcurrentHashMap<>();
    /** The chat filter's word list linked dedicated servers are told at login, and again whenever it changes. */
    public final List<Profanity> profanities = new CopyOnWriteArrayList<>();
    /** Reports received: the reported player and the report type, in order. */
    public final List<PacketPunishPlayer> reports = new CopyOnWriteArrayList<>();
    /** Players a server reported as gone from its match. */
    public final List<PacketMMPlayerLeft> left = new CopyOnWriteArrayList<>();
    /** The stat increases servers sent for their players (at the end of a match). */
    public final List<PacketPlayerDataIncreaseValue> statIncreases = new CopyOnWriteArrayList<>();
    /** The matches linked servers ended, oldest first: each with the stats its server sent for its players (a player's match history). */
    public final List<PlayedMatch> playedMatches = new CopyOnWriteArrayList<>();
    /** When each reported match (by id) began: first reported with players, or the end of its previous match. */
    private final Map<UUID, Long> matchStarts = new ConcurrentHashMap<>();
    /** What a client's integrity probes reported: the player and the report line. */
    public final List<PacketMMPlayerSuspicious> suspicious = new CopyOnWriteArrayList<>();
    /** The matches each linked dedicated server last reported, by its session. */
    public final Map<Session, List<MatchData>> serverMatches = new ConcurrentHashMap<>();
    /** The game address of each linked dedicated server (its host, and the port it logged in with). */
    public final Map<Session, InetSocketAddress> serverAddresses = new ConcurrentHashMap<>();
    /** The players still searching (no reported match took them yet), with their search. */
    public final Map<Session, PacketMMSearch> searches = new ConcurrentHashMap<>();
    /** Who is logged in, by name (for requests that name a player). */
    public final Map<String, Session> online = new ConcurrentHashMap<>();
    /** What each prompt the stand-in sent asks (a friend request or a party invite, with who sent it), by notification id. */
    private final Map<UUID, Map.Entry<NotificationType, UUID>> prompts = new ConcurrentHashMap<>();
    /** The counts the linked clients were last told (CLOUD_STATS): users online, and each game's players. */
    private Map.Entry<Integer, Object2IntMap<String>> cloudStats = Map.entry(0, new Object2IntOpenHashMap<>());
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

    public Profile profile(UUID uuid) {
        return this.profiles.computeIfAbsent(uuid, id -> new Profile(id, this.clans));
    }

    /** The session of an online player, or null. */
    public Session session(UUID uuid) {
        return this.online.values().stream().filter(s -> s.credentials.getUuid().equals(uuid)).findFirst().orElse(null);
    }

    /** The player of that name: online, or known from an earlier login; null when the stand-in never saw him. */
    public UUID player(String name) {
        Session session = this.online.get(name);
        return session != null ? session.credentials.getUuid() : this.profiles.values().stream()
                .filter(p -> p.getUsername().equals(name)).map(Profile::getUUID).findFirst().orElse(null);
    }

    /** Makes a clan of the given tag and name, owned by the first member, with the others as members. */
    public AbstractClanData createClan(String tag, String name, List<UUID> members) {
        AbstractClanData clan = new AbstractClanData(UUID.randomUUID(), members.get(0), tag, name);
        this.clans.put(clan.getClanId(), clan);
        members.forEach(member -> this.joinClan(member, clan));
        return clan;
    }

    private void joinClan(UUID player, AbstractClanData clan) {
        clan.addMember(player);
        this.profile(player).setClanId(clan.getClanId());
    }

    /** Gives the player new stacks of a cloud item; an online player is told they were added. */
    public List<CloudItemStack> giveItem(UUID player, CloudItem<?> item, int count) {
        List<CloudItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            stacks.add(new CloudItemStack(item));
        }
        this.inventories.merge(player, List.copyOf(stacks), (held, added) -> {
            List<CloudItemStack> all = new ArrayList<>(held);
            all.addAll(added);
            return all;
        });
        Session session = this.session(player);
        if (session != null) {
            session.send(new PacketInventoryItemAdded(stacks));
        }
        return stacks;
    }

    /** The player's matches as the linked servers ended them, newest first. */
    public ObjectArrayList<MatchSummary> matchHistory(UUID player) {
        ObjectArrayList<MatchSummary> history = new ObjectArrayList<>();
        this.playedMatches.stream().filter(played -> played.stats().containsKey(player)).forEach(played -> history.add(0, played.summary(player)));
        return history;
    }

    /** Sets a feature flag and tells every online player the flags. */
    public void setFeatureFlag(String flag, boolean enabled) {
        this.featureFlags.put(flag, enabled);
        this.online.values().forEach(Session::sendFeatureFlags);
    }

    /** Adds a word (a pattern) to the chat filter's list and tells every linked server the list. */
    public void addProfanity(String match, int severity) {
        Profanity profanity = new Profanity();
        profanity.setId(String.valueOf(this.profanities.size() + 1));
        profanity.setMatch(match);
        profanity.setSeverity(severity);
        this.profanities.add(profanity);
        this.online.values().forEach(Session::sendProfanities);
    }

    /** Kicks the player (when online) for the given minutes; he cannot log in until the kick ends. */
    public void kick(String name, int minutes, String reason) {
        this.kicks.put(name, Map.entry(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes), reason));
        Session session = this.online.get(name);
        if (session != null) {
            session.send(new PacketKickedPlayer(name, minutes, TimeUnit.MINUTES, reason));
        }
    }

    private void notify(UUID player, String message, NotificationType type, UUID subject, NotificationTone tone) {
        Session session = this.session(player);
        if (session != null) {
            session.send(new PacketNotificationFromCloud(message, type, subject, null, 100, false, tone, NotificationPrompt.ANSWER));
        }
    }

    /** A prompt the player answers (accept or decline): kept by its id until he does. */
    private void prompt(Session target, String message, NotificationType type, UUID from) {
        UUID id = UUID.randomUUID();
        this.prompts.put(id, Map.entry(type, from));
        target.send(new PacketNotificationFromCloud(message, type, from, id, 200, false, NotificationTone.NEUTRAL, NotificationPrompt.ANSWER));
    }

    /** The online players who hold the player as a friend hear that he came online, with the invite their client offers on it. */
    private void tellFriendsOnline(Session player) {
        UUID self = player.credentials.getUuid();
        this.online.values().stream().filter(s -> s != player && this.friends.getOrDefault(s.credentials.getUuid(), new ObjectOpenHashSet<>()).contains(self))
                .forEach(friend -> friend.send(new PacketNotificationFromCloud(player.credentials.getUsername() + " is online.", NotificationType.FRIEND_LOGINS,
                        self, null, 0, false, NotificationTone.NEUTRAL, NotificationPrompt.INVITE)));
    }

    /**
     * The cloud's counts (CLOUD_STATS): users online (the player links held), each game's players (by game id, from the
     * linked servers' matches), no scoreboard. Every linked client is told them when they change, a newly linked one at once.
     */
    private synchronized void sendCloudStats(Session linked) {
        List<Session> players = this.online.values().stream().filter(s -> s.credentials.getConnectionType() == ConnectionType.PLAYER).toList();
        Object2IntMap<String> games = new Object2IntOpenHashMap<>();
        this.serverMatches.values().stream().flatMap(List::stream).forEach(match -> games.mergeInt(match.getGame().getId(), match.getPlayerCount(), Integer::sum));
        Map.Entry<Integer, Object2IntMap<String>> stats = Map.entry(players.size(), games);
        boolean changed = !stats.equals(this.cloudStats);
        this.cloudStats = stats;
        players.stream().filter(s -> changed || s == linked).forEach(s -> s.send(new PacketRequestedCloudData(stats.getKey(), new Object2IntOpenHashMap<>(games), 0,
                new Object2IntOpenHashMap<>(), new Object2IntOpenHashMap<>())));
    }

    /** Prints the party's members, by name, as they now stand. */
    private void printParty(String change, MatchParty party) {
        System.out.println("Cloud stand-in: " + change + "; party " + party.getId() + ": "
                + party.getPlayers().stream().map(member -> this.profile(member).getUsername()).toList());
    }

    /** The player's party, written into each member's profile (or cleared from it). */
    private void setParty(UUID player, MatchParty party) {
        this.profile(player).setParty(party);
    }

    /** The first frame, the credentials; answered with the key exchange, then everything is encrypted. */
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
                ctx.channel().writeAndFlush(new CloudDisconnectedPacket("Credentials refused.")).addListener(f -> ctx.close());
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

        void sendFeatureFlags() {
            if (this.credentials.getConnectionType() == ConnectionType.PLAYER) {
                this.send(new PacketFeatureFlags(new HashMap<>(CloudStandIn.this.featureFlags)));
            }
        }

        void sendProfanities() {
            if (this.credentials.getConnectionType() == ConnectionType.SERVER) {
                this.send(new PacketProfanitySync(new ArrayList<>(CloudStandIn.this.profanities)));
            }
        }

        @Override
        public void handlerAdded(ChannelHandlerContext ctx) {
            this.channel = ctx.channel();
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            CloudStandIn.this.online.remove(this.credentials.getUsername(), this);
            CloudStandIn.this.serverMatches.remove(this);
            CloudStandIn.this.serverAddresses.remove(this);
            CloudStandIn.this.searches.remove(this);
            CloudStandIn.this.sendCloudStats(null);
        }

        /** Why a login is refused (an unknown server token, another release, a kick not yet over), or null when it is accepted. */
        private String refusal(ClientLoginPacket login) {
            boolean server = this.credentials.getConnectionType() == ConnectionType.SERVER;
            Map.Entry<Long, String> kick = CloudStandIn.this.kicks.get(this.credentials.getUsername());
            if (server ? !CloudStandIn.this.serverTokens.contains(login.token()) : login.token().isEmpty()) {
                return "Invalid login.";
            } else if (!CloudStandIn.this.version.equals(this.credentials.getVersion())) {
                return "Outdated version " + this.credentials.getVersion() + " (the cloud runs " + CloudStandIn.this.version + ").";
            } else if (kick != null && kick.getKey() > System.currentTimeMillis()) {
                return "Kicked: " + kick.getValue();
            }
            return null;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, IPacket packet) throws Exception {
            UUID self = this.credentials.getUuid();
            if (packet instanceof ClientLoginPacket login) {
                String refusal = this.refusal(login);
                System.out.println("Cloud stand-in: " + this.credentials.getConnectionType() + " " + this.credentials.getUsername() + " (" + self + ") logs in: "
                        + (refusal != null ? "refused (" + refusal + ")" : "verified"));
                if (refusal != null) {
                    ctx.writeAndFlush(new CloudDisconnectedPacket(refusal)).addListener(f -> ctx.close());
                    return;
                }
                this.verified = true;
                CloudStandIn.this.online.put(this.credentials.getUsername(), this);
                if (this.credentials.getConnectionType() == ConnectionType.SERVER) {
                    CloudStandIn.this.serverAddresses.put(this, new InetSocketAddress(((InetSocketAddress) ctx.channel().remoteAddress()).getAddress(), login.port()));
                } else {
                    CloudStandIn.this.profile(self).setUsername(this.credentials.getUsername());
                    CloudStandIn.this.tellFriendsOnline(this);
                }
                this.send(new CloudConnectionStatusPacket(ConnectionStatus.CONNECTED_VERIFIED));
                this.sendFeatureFlags();
                this.sendProfanities();
                CloudStandIn.this.sendCloudStats(this);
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
            } else if (packet instanceof PacketServerGameStatus status && this.credentials.getConnectionType() == ConnectionType.SERVER) {
                CloudStandIn.this.serverMatches.put(this, status.matches());
                long now = System.currentTimeMillis();
                status.matches().forEach(match -> {
                    if (match.hasPlayers()) {
                        CloudStandIn.this.matchStarts.putIfAbsent(match.getUUID(), now);
                    } else {
                        CloudStandIn.this.matchStarts.remove(match.getUUID());
                    }
                });
                CloudStandIn.this.searches.forEach((player, search) -> player.schedule(search));
                CloudStandIn.this.sendCloudStats(null);
            } else if (packet instanceof PacketMMPlayerLeft playerLeft) {
                CloudStandIn.this.left.add(playerLeft);
            } else if (packet instanceof PacketPlayerDataIncreaseValue increase) {
                CloudStandIn.this.statIncreases.add(increase);
                if (this.credentials.getConnectionType() == ConnectionType.SERVER) {
                    this.recordMatchStat(increase);
                }
            } else if (this.credentials.getConnectionType() == ConnectionType.PLAYER) {
                this.playerPacket(self, packet);
            }
        }

        /** What a player's client asks of the cloud. */
        private void playerPacket(UUID self, IPacket packet) {
            Profile profile = CloudStandIn.this.profile(self);
            MatchParty party = profile.getParty().orElse(null);
            if (packet instanceof PacketFriendRequest friendRequest) {
                Session target = CloudStandIn.this.online.get(friendRequest.username());
                if (target == null) {
                    CloudStandIn.this.notify(self, "No player named " + friendRequest.username() + " is online.", NotificationType.NONE, null, NotificationTone.ERROR);
                } else {
                    CloudStandIn.this.friendRequests.computeIfAbsent(target.credentials.getUuid(), k -> new ObjectOpenHashSet<>()).add(self);
                    CloudStandIn.this.prompt(target, this.credentials.getUsername() + " sent you a friend request.", NotificationType.FRIEND_REQUESTS, self);
                }
            } else if (packet instanceof PacketFriendRequestAccept accept) {
                this.answerFriendRequest(self, accept.uuid(), accept.action());
            } else if (packet instanceof PacketFriendRemove remove) {
                CloudStandIn.this.friends.getOrDefault(self, new ObjectOpenHashSet<>()).remove(remove.uuid());
                CloudStandIn.this.friends.getOrDefault(remove.uuid(), new ObjectOpenHashSet<>()).remove(self);
            } else if (packet instanceof PacketNotificationResponse response && response.response() == NotificationResponse.SELECTED) {
                Map.Entry<NotificationType, UUID> prompt = CloudStandIn.this.prompts.remove(response.notificationId());
                if (prompt != null && prompt.getKey() == NotificationType.FRIEND_REQUESTS) {
                    this.answerFriendRequest(self, prompt.getValue(), response.accepted());
                } else if (prompt != null && prompt.getKey() == NotificationType.CLAN_INVITES) {
                    AbstractClanData clan = CloudStandIn.this.profile(prompt.getValue()).getClanData();
                    if (response.accepted() && clan != null && profile.getClanId() == null && clan.getMemberCount() < AbstractClanData.MAX_SIZE) {
                        CloudStandIn.this.joinClan(self, clan);
                    }
                } else if (prompt != null && response.accepted()) {
                    this.joinParty(self, party, prompt.getValue());
                }
            } else if (packet instanceof PacketPartyCreate && party == null) {
                MatchParty created = new MatchParty(self);
                CloudStandIn.this.parties.put(created.getId(), created);
                CloudStandIn.this.setParty(self, created);
                this.send(new PacketPartyJoined(self));
                CloudStandIn.this.printParty(this.credentials.getUsername() + " makes a party", created);
            } else if (packet instanceof PacketPartyInvite invite && party != null && party.isHost(self)) {
                Session target = CloudStandIn.this.session(invite.player());
                if (target != null) {
                    CloudStandIn.this.prompt(target, this.credentials.getUsername() + " invited you to a party.", NotificationType.PARTY_INVITES, self);
                }
            } else if (packet instanceof PacketPartyJoin join) {
                this.joinParty(self, party, join.host());
            } else if (packet instanceof PacketPartyLeave && party != null) {
                this.leaveParty(self, party);
                CloudStandIn.this.printParty(this.credentials.getUsername() + " leaves", party);
            } else if (packet instanceof PacketPartyKick kick && party != null && party.isHost(self) && !kick.player().equals(self) && party.isPresent(kick.player())) {
                this.leaveParty(kick.player(), party);
                CloudStandIn.this.printParty(this.credentials.getUsername() + " kicks " + CloudStandIn.this.profile(kick.player()).getUsername(), party);
                CloudStandIn.this.notify(kick.player(), "You were kicked from " + this.credentials.getUsername() + "'s party.", NotificationType.NONE, self, NotificationTone.WARNING);
            } else if (packet instanceof PacketPartyEditSettings settings && party != null && party.isHost(self)) {
                party.setGame(settings.game());
                CloudStandIn.this.partySizes.put(party.getId(), settings.size());
            } else if (packet instanceof PacketClanCreate create && profile.getClanId() == null) {
                AbstractClanData clan = new AbstractClanData(UUID.randomUUID(), self, create.clanName());
                clan.addMember(self);
                CloudStandIn.this.clans.put(clan.getClanId(), clan);
                profile.setClanId(clan.getClanId());
            } else if (packet instanceof PacketClanRename rename && profile.getClanData() != null && profile.getClanData().getOwner().equals(self)) {
                if (rename.tag()) {
                    profile.getClanData().setTag(rename.value());
                } else {
                    profile.getClanData().setName(rename.value());
                }
            } else if (packet instanceof PacketClanInvite invite && profile.getClanData() != null && profile.getClanData().canManageMembers(self)
                    && !profile.getClanData().isLocked()) {
                Session target = CloudStandIn.this.online.get(invite.player());
                if (target == null) {
                    CloudStandIn.this.notify(self, "No player named " + invite.player() + " is online.", NotificationType.NONE, null, NotificationTone.ERROR);
                } else {
                    CloudStandIn.this.prompt(target, this.credentials.getUsername() + " invited you to the clan " + profile.getClanData().getName() + ".",
                            NotificationType.CLAN_INVITES, self);
                }
            } else if (packet instanceof PacketClanDelete && profile.getClanData() != null && profile.getClanData().getOwner().equals(self)) {
                AbstractClanData clan = CloudStandIn.this.clans.remove(profile.getClanId());
                clan.getMembers().forEach(member -> CloudStandIn.this.profile(member).setClanId(null));
                profile.setClanId(null);
            } else if (packet instanceof PacketClanLeave && profile.getClanData() != null && !profile.getClanData().getOwner().equals(self)) {
                profile.getClanData().removeMember(self);
                profile.setClanId(null);
            } else if (packet instanceof PacketMMSearch search) {
                this.send(new PacketMMSearchResumed(search.game(), search.region()));
                if (party != null) {
                    party.setSearching(true);
                }
                CloudStandIn.this.searches.put(this, search);
                this.schedule(search);
            } else if (packet instanceof PacketMMSearchHostCanceled) {
                CloudStandIn.this.searches.remove(this);
                if (party != null) {
                    party.setSearching(false);
                }
            } else if (packet instanceof PacketFriendJoinGame join && CloudStandIn.this.friends.getOrDefault(self, new ObjectOpenHashSet<>()).contains(join.uuid())) {
                CloudStandIn.this.serverMatches.forEach((server, matches) -> matches.stream()
                        .filter(match -> match.getPlayers().contains(join.uuid()) && match.isAcceptingPlayers() && !match.isFull())
                        .findFirst().ifPresent(match -> this.scheduleOnto(server, match)));
            } else if (packet instanceof PacketEditMood mood) {
                CloudStandIn.this.moods.put(self, mood.mood());
            } else if (packet instanceof PacketCheckPrestige) {
                if (profile.canPrestige()) {
                    profile.incrementPrestigeLevel();
                    profile.setExp(0);
                    this.send(new PacketTriggerNewRank());
                } else {
                    CloudStandIn.this.notify(self, "You cannot prestige yet: it takes the rank " + PlayerRank.GENERAL + ".", NotificationType.NONE, null, NotificationTone.ERROR);
                }
            } else if (packet instanceof PacketMMPlayerSuspicious report) {
                CloudStandIn.this.suspicious.add(report);
            } else if (packet instanceof PacketPunishPlayer report) {
                CloudStandIn.this.reports.add(report);
                System.out.println("Cloud stand-in: " + this.credentials.getUsername() + " reports " + report.uuid() + " (" + report.type() + ")");
                this.send(new PacketNotificationFromCloud("Your report was received.", NotificationType.NONE, report.uuid(),
                        UUID.randomUUID(), 100, false, NotificationTone.SUCCESS, NotificationPrompt.ANSWER));
            }
        }

        /** The player takes (or refuses) a friend request he holds: taken, both are friends and the sender hears of it. */
        private void answerFriendRequest(UUID self, UUID from, boolean accepted) {
            ObjectSet<UUID> requests = CloudStandIn.this.friendRequests.get(self);
            if (requests == null || !requests.remove(from) || !accepted) {
                return;
            }
            CloudStandIn.this.friends.computeIfAbsent(self, k -> new ObjectOpenHashSet<>()).add(from);
            CloudStandIn.this.friends.computeIfAbsent(from, k -> new ObjectOpenHashSet<>()).add(self);
            CloudStandIn.this.notify(from, this.credentials.getUsername() + " accepted your friend request.", NotificationType.FRIEND_REQUESTS, self, NotificationTone.SUCCESS);
        }

        /** The player joins the party of its host, when he is in none and it has room; every member hears of it. */
        private void joinParty(UUID self, MatchParty current, UUID host) {
            MatchParty party = CloudStandIn.this.profile(host).getParty().filter(p -> p.isHost(host)).orElse(null);
            if (current != null || party == null || party.getPlayers().size() >= CloudStandIn.this.partySizes.getOrDefault(party.getId(), MatchParty.MAX_PLAYERS)) {
                return;
            }
            party.addMember(self);
            CloudStandIn.this.setParty(self, party);
            party.getPlayers().stream().map(CloudStandIn.this::session).filter(Objects::nonNull).forEach(member -> member.send(new PacketPartyJoined(self)));
            CloudStandIn.this.printParty(this.credentials.getUsername() + " joins " + CloudStandIn.this.profile(host).getUsername() + "'s party", party);
        }

        /** A member leaves the party; when its host leaves, the party ends for everyone. */
        private void leaveParty(UUID player, MatchParty party) {
            List<UUID> leaving = party.isHost(player) ? party.getPlayers() : List.of(player);
            leaving.forEach(member -> {
                party.removeMember(member);
                CloudStandIn.this.setParty(member, null);
            });
            if (party.isHost(player)) {
                CloudStandIn.this.parties.remove(party.getId());
            }
        }

        /**
         * A stat a server sent for a player when his match ended goes to that match's record (which holds each player the
         * server reports in the match): the match the server reports him in, as a player or a spectator (a player killed in
         * Trouble in Terrorist Town watches to the end). The stats a server sends for one match's end
         * arrive together; a later one starts the record of its next match.
         */
        private void recordMatchStat(PacketPlayerDataIncreaseValue increase) {
            MatchData match = CloudStandIn.this.serverMatches.getOrDefault(this, List.of()).stream()
                    .filter(m -> m.hasPlayer(increase.uuid()) || m.hasSpectator(increase.uuid())).findFirst().orElse(null);
            if (match == null) {
                return;
            }
            long now = System.currentTimeMillis();
            PlayedMatch played = CloudStandIn.this.playedMatches.stream()
                    .filter(p -> p.match().getUUID().equals(match.getUUID()) && now - p.endedAt() < PlayedMatch.STATS_WINDOW_MILLIS).findFirst().orElse(null);
            if (played == null) {
                long start = CloudStandIn.this.matchStarts.getOrDefault(match.getUUID(), now);
                played = new PlayedMatch(match, now, (int) TimeUnit.MILLISECONDS.toSeconds(now - start), new ConcurrentHashMap<>());
                for (UUID player : match.getPlayers()) {
                    played.stats().put(player, new Object2IntOpenHashMap<>());
                }
                CloudStandIn.this.playedMatches.add(played);
                CloudStandIn.this.matchStarts.put(match.getUUID(), now);
            }
            played.stats().computeIfAbsent(increase.uuid(), k -> new Object2IntOpenHashMap<>()).mergeInt(increase.value(), increase.amount(), Integer::sum);
        }

        /**
         * The searching player goes to the first match of the game he searches that a linked server reported open and
         * not full: that server is told to expect him, with his data, and he is told which server to join; his search
         * ends. Without such a match he keeps searching.
         */
        private void schedule(PacketMMSearch search) {
            for (Map.Entry<Session, List<MatchData>> server : CloudStandIn.this.serverMatches.entrySet()) {
                for (MatchData match : server.getValue()) {
                    if (match.getGame() == search.game() && match.isAcceptingPlayers() && !match.isFull()) {
                        this.scheduleOnto(server.getKey(), match);
                        return;
                    }
                }
            }
        }

        private void scheduleOnto(Session server, MatchData match) {
            PlayerDataContext context = new PlayerDataContext(false, PlayerDataContext.PlayerDataContextType.SERVER_REQUEST);
            UUID self = this.credentials.getUuid();
            server.send(new PacketMMSchedulePlayer(self, match.getUUID(), MatchJoinIntent.PLAY, context, this.profileData(self, context)));
            System.out.println("Cloud stand-in: " + this.credentials.getUsername() + " scheduled onto match " + match.getUUID() + " (" + match.getGame()
                    + ") of server " + server.credentials.getUsername() + " at " + CloudStandIn.this.serverAddresses.get(server));
            CloudStandIn.this.searches.remove(this);
            CloudStandIn.this.profile(self).getParty().ifPresent(party -> party.setSearching(false));
            this.send(new PacketMMJoinServer(CloudStandIn.this.serverAddresses.get(server)));
        }

        private byte[] profileData(UUID uuid, PlayerDataContext context) {
            Profile profile = CloudStandIn.this.profile(uuid);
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
                        // Each member as he is now: his name and whether he is online.
                        clan.getMemberEntries().forEach(member -> clan.addMember(new AbstractClanData.Member(member.uuid(),
                                CloudStandIn.this.profile(member.uuid()).getUsername(), member.officer(), CloudStandIn.this.session(member.uuid()) != null)));
                        this.send(new PacketRequestedClanData(uuid, clan));
                    }
                }
                case PLAYER_STATUS -> {
                    // Online while his client is linked; in a game while a linked server reports him in one of its matches.
                    PublicPlayerStatus status = new PublicPlayerStatus();
                    if (CloudStandIn.this.session(uuid) != null) {
                        status.setOnlineStatus(OnlineStatus.ONLINE);
                    }
                    CloudStandIn.this.serverMatches.values().stream().flatMap(List::stream).filter(match -> match.getPlayers().contains(uuid)).findFirst()
                            .ifPresent(match -> {
                                status.setInGame(true);
                                status.setMatchSummary(match.getGame(), match.getMapName(), match.getPlayerCount(), match.getMaxPlayerCount());
                            });
                    this.send(new PacketRequestedPlayerStatusSet(new PlayerDataContext(uuid.equals(this.credentials.getUuid()),
                            PlayerDataContext.PlayerDataContextType.PLAYER_REQUEST), Map.of(uuid, status)));
                }
                case PLAYER_CHALLENGES -> this.send(new PacketRequestedChallenges(new ObjectArrayList<>(CloudStandIn.this.profile(uuid).getChallenges())));
                case EVENTS -> this.send(new PacketRequestedEvents(new ObjectArrayList<>(CloudStandIn.this.events)));
                case PLAYER_MATCHES -> this.send(new PacketRequestedMatches(uuid, CloudStandIn.this.matchHistory(uuid)));
                default -> { }
            }
        }
    }

    /** A match a linked server ended: the match as it reported it, when it ended, how long it ran, and each player's stats by key. */
    public record PlayedMatch(MatchData match, long endedAt, int durationSeconds, Map<UUID, Object2IntMap<String>> stats) {
        /** How long after a match's first end stat the others of that end may come. */
        static final long STATS_WINDOW_MILLIS = 5000;

        /** The match as the player saw it: won when his server gave him its result or match win stat, lost when another player got one, else drawn. */
        public MatchSummary summary(UUID player) {
            Object2IntMap<String> own = this.stats.get(player);
            MatchResult result = own.getInt("game_result") > 0 || own.getInt("match_win") > 0 ? MatchResult.WIN
                    : this.stats.values().stream().anyMatch(s -> s.getInt("game_result") > 0 || s.getInt("match_win") > 0) ? MatchResult.LOSS : MatchResult.DRAW;
            return new MatchSummary(this.match.getUUID(), this.match.getGame(), this.match.getMapName(), "", this.endedAt, this.durationSeconds,
                    null, null, result, 0, own.getInt("kills"), own.getInt("deaths"), own.getInt("assists"), own.getInt("score"));
        }
    }

    /** A player's cloud data as the stand-in keeps it (what the mod's profiles read back): his clan is the held clan of his clan id. */
    public static final class Profile extends AbstractPlayerCloudData<AbstractCloudInventory<Profile>, PublicPlayerStatus> {
        private final Map<UUID, AbstractClanData> clans;
        private PlayerGroup group;

        /** A profile read back from what the cloud sent (no clans held). */
        public Profile(UUID uuid) {
            this(uuid, Map.of());
        }

        public Profile(UUID uuid, Map<UUID, AbstractClanData> clans) {
            super(uuid);
            this.clans = clans;
        }

        @Override
        public AbstractClanData getClanData() {
            return this.getClanId() == null ? null : this.clans.get(this.getClanId());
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
            return Optional.ofNullable(this.group);
        }

        @Override
        public void setGroup(PlayerGroup group) {
            this.group = group;
        }
    }

    /** The input lines the stand-in reads, as its answer to an unreadable one shows them. */
    private static final List<String> USAGES = List.of("friend NAME UUID", "flag FLAG on|off", "kick NAME MINUTES REASON...",
            "profile NAME exp|prestige|bootcamp VALUE", "profanity WORD [SEVERITY]", "clan TAG NAME MEMBER...", "item NAME ID [COUNT]");

    /**
     * Starts the stand-in on the loopback address, port 1924 or the first argument; stops on end of input. Dedicated servers
     * log in with the token of the setting cloud.token (-Dcloud.token=). Input lines change what it holds:
     * "friend NAME UUID" makes the online player NAME and the player UUID friends; "flag FLAG on|off" sets a feature flag
     * (every player is told); "kick NAME MINUTES REASON..." kicks a player; "profile NAME exp|prestige|bootcamp VALUE" sets
     * a value of an online player's profile; "profanity WORD [SEVERITY]" adds a word to the chat filter's list (every
     * linked server is told); "clan TAG NAME MEMBER..." makes a clan owned by the first member; "item NAME ID [COUNT]" gives a
     * player COUNT (1 unless given) stacks of the cloud item ID. A MEMBER or item NAME is a player online or seen before. A line
     * whose number or UUID does not read is answered with its usage.
     */
    public static void main(String[] args) throws Exception {
        CloudStandIn standIn = new CloudStandIn();
        String token = System.getProperty("cloud.token", "");
        if (!token.isEmpty()) {
            standIn.serverTokens.add(token);
        }
        int port = standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 1924);
        System.out.println("Cloud stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.strip().split("\\s+");
            try {
                readLine(standIn, line, words);
            } catch (IllegalArgumentException e) {
                // A number or UUID that does not read: the line's usage, and the next line is read.
                System.out.println("Unreadable input: " + line + " (" + e.getMessage() + "; usage: "
                        + USAGES.stream().filter(usage -> usage.startsWith(words[0] + " ")).findFirst().orElseThrow() + ")");
            }
        }
        standIn.stop();
    }

    /** Does what one input line says. */
    private static void readLine(CloudStandIn standIn, String line, String[] words) {
        Session player = words.length >= 3 ? standIn.online.get(words[1]) : null;
        if (words.length == 3 && words[0].equals("friend") && player != null) {
            UUID self = player.credentials.getUuid();
            UUID friend = UUID.fromString(words[2]);
            standIn.friends.computeIfAbsent(self, k -> new ObjectOpenHashSet<>()).add(friend);
            standIn.friends.computeIfAbsent(friend, k -> new ObjectOpenHashSet<>()).add(self);
            System.out.println(words[1] + " (" + self + ") and " + friend + " are friends");
        } else if (words.length == 3 && words[0].equals("flag")) {
            standIn.setFeatureFlag(words[1], words[2].equals("on"));
            System.out.println("Feature flags: " + standIn.featureFlags);
        } else if (words.length >= 4 && words[0].equals("kick")) {
            standIn.kick(words[1], Integer.parseInt(words[2]), String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
            System.out.println(words[1] + " kicked for " + words[2] + " minutes");
        } else if (words.length == 4 && words[0].equals("profile") && player != null) {
            Profile profile = standIn.profile(player.credentials.getUuid());
            switch (words[2]) {
                case "exp" -> profile.setExp(Integer.parseInt(words[3]));
                case "prestige" -> profile.setPrestigeLevel(Integer.parseInt(words[3]));
                case "bootcamp" -> profile.setCompletedBootcamp(Boolean.parseBoolean(words[3]));
                default -> System.out.println("Unknown profile value " + words[2]);
            }
            System.out.println(words[1] + ": exp " + profile.getExp() + " (rank " + profile.getRank() + "), prestige " + profile.getPrestigeLevel()
                    + ", bootcamp " + profile.hasCompletedBootcamp());
        } else if ((words.length == 2 || words.length == 3) && words[0].equals("profanity")) {
            standIn.addProfanity(words[1], words.length == 3 ? Integer.parseInt(words[2]) : 1);
            System.out.println("Profanity list: " + standIn.profanities.stream().map(p -> p.getMatch() + " (" + p.getSeverity() + ")").toList());
        } else if (words.length >= 4 && words[0].equals("clan")) {
            List<String> names = Arrays.asList(words).subList(3, words.length);
            List<UUID> members = names.stream().map(standIn::player).toList();
            if (members.contains(null) || members.stream().anyMatch(member -> standIn.profile(member).getClanId() != null)) {
                System.out.println("Each member must be a player seen before and in no clan: " + names);
            } else {
                AbstractClanData clan = standIn.createClan(words[1], words[2], members);
                System.out.println("Clan [" + clan.getTag() + "] " + clan.getName() + " (" + clan.getClanId() + "): " + names + ", owner " + names.get(0));
            }
        } else if ((words.length == 3 || words.length == 4) && words[0].equals("item")) {
            UUID owner = standIn.player(words[1]);
            CloudItem<?> item = CloudItems.getCloudItem(Integer.parseInt(words[2]));
            if (owner == null || item == null) {
                System.out.println(owner == null ? "No player " + words[1] + " seen" : "No cloud item " + words[2]);
            } else {
                List<CloudItemStack> stacks = standIn.giveItem(owner, item, words.length == 4 ? Integer.parseInt(words[3]) : 1);
                System.out.println(words[1] + " gets " + stacks.size() + " x " + item.getDisplayName() + " (" + item.getId() + "): "
                        + stacks.stream().map(CloudItemStack::getUUID).toList());
            }
        } else if (!line.isBlank()) {
            System.out.println("Unknown input: " + line + " (" + String.join(" | ", USAGES) + "; an online player's NAME)");
        }
    }
}
