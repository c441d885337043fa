package cloudstandin;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.MatchData;
import com.cyvovia.bflib.cloud.common.MatchSettings;
import com.cyvovia.bflib.cloud.common.ReportType;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.mm.MatchJoinIntent;
import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketPunishPlayer;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMPlayerLeft;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSchedulePlayer;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearch;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchResumed;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyCreate;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyJoined;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedChallenges;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedClanData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedFriends;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventory;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerData;
import com.cyvovia.bflib.cloud.packet.common.server.PacketServerGameStatus;
import com.cyvovia.bflib.common.util.HardwareId;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.cloud.CloudRequestQueue;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;
import com.cyvovia.blockfront.cloud.connection.CloudLink;
import com.cyvovia.blockfront.cloud.connection.CloudLinkListener;

import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mod's cloud link against the stand-in: handshake to VERIFIED with encryption on, then one request
 * through the request queue and its answer back.
 */
class CloudLinkRoundTripTest {
    private static final UUID SELF = UUID.fromString("11111111-2222-3333-4444-555555555555");
    private static final UUID FRIEND = UUID.fromString("66666666-7777-8888-9999-000000000000");

    private static class Listener implements CloudLinkListener {
        final List<String> disconnects = new CopyOnWriteArrayList<>();

        public UUID getPlayerUuid() { return SELF; }
        public String getUsername() { return "Tester"; }
        public byte[] getHardwareId() { return HardwareId.get(); }
        public String getVersion() { return BlockFrontMod.VERSION; }
        public String getVersionHash() { return "Unknown"; }
        public ConnectionType getType() { return ConnectionType.PLAYER; }
        public int getChannel() { return 0; }
        public String getSessionToken() { return "session"; }
        public String getAuthKey() { return "key"; }
        public int getPort() { return 1924; }
        public boolean isReadyToConnect() { return true; }
        public void onDisconnect(String reason) { this.disconnects.add(reason); }
    }

    private static <T extends IPacket> T await(CloudLink link, List<IPacket> received, Class<T> type) throws InterruptedException {
        tickUntil(link, () -> received.stream().anyMatch(type::isInstance));
        return type.cast(received.stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    private static void tickUntil(CloudLink link, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            link.onUpdateCore();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean(), "timed out at status " + link.getStatus());
    }

    @Test
    void handshakeReachesVerifiedAndARequestIsAnswered() throws Exception {
        CloudStandIn standIn = new CloudStandIn();
        int port = standIn.start(0);
        standIn.friends.put(SELF, new ObjectOpenHashSet<>(Set.of(FRIEND)));
        List<IPacket> received = new CopyOnWriteArrayList<>();
        Listener listener = new Listener();
        CloudLink link = new CloudLink(listener, new CloudAddress(CloudAddress.DEFAULT_HOST, port)) {
            @Override
            protected void handlePacket(IPacket packet) {
                received.add(packet);
            }
        };
        try {
            tickUntil(link, () -> link.getStatus() == ConnectionStatus.CONNECTED_VERIFIED);
            assertTrue(link.isEncrypted());
            assertEquals(Set.of("Tester"), standIn.online.keySet());

            CloudRequestQueue queue = new CloudRequestQueue();
            queue.request(RequestType.PLAYER_FRIENDS, SELF);
            queue.flush(link::sendPacket);
            assertEquals(Set.of(FRIEND), await(link, received, PacketRequestedFriends.class).friends());

            link.disconnect("done", true);
            assertEquals(List.of("done"), listener.disconnects);
            assertTrue(link.getStatus().isClosed());
        } finally {
            link.shutdown();
            standIn.stop();
        }
    }

    /**
     * One request of each family the stand-in answers, and its answer back over the encrypted link.
     */
    @Test
    void eachFamilyIsAnswered() throws Exception {
        UUID clanId = UUID.fromString("22222222-3333-4444-5555-666666666666");
        CloudStandIn standIn = new CloudStandIn();
        int port = standIn.start(0);
        standIn.clans.put(clanId, new AbstractClanData(clanId, SELF, "TAG", "Testers"));
        standIn.profile(SELF).setExp(1234);
        List<IPacket> received = new CopyOnWriteArrayList<>();
        CloudLink link = new CloudLink(new Listener(), new CloudAddress(CloudAddress.DEFAULT_HOST, port)) {
            @Override
            protected void handlePacket(IPacket packet) {
                received.add(packet);
            }
        };
        try {
            tickUntil(link, () -> link.getStatus() == ConnectionStatus.CONNECTED_VERIFIED);
            CloudRequestQueue queue = new CloudRequestQueue();
            queue.request(RequestType.PLAYER_DATA, SELF);
            queue.request(RequestType.PLAYER_INVENTORY, SELF);
            queue.request(RequestType.PLAYER_CHALLENGES, SELF);
            queue.request(RequestType.CLAN_DATA, clanId);
            queue.flush(link::sendPacket);
            link.sendPacket(new PacketPartyCreate());
            link.sendPacket(new PacketMMSearch(SearchGame.LOBBY, SearchRegion.ALL));
            link.sendPacket(new PacketPunishPlayer(FRIEND, ReportType.CHEATING));

            PacketRequestedPlayerData data = await(link, received, PacketRequestedPlayerData.class);
            CloudStandIn.Profile profile = new CloudStandIn.Profile(SELF);
            profile.read(data.context(), Unpooled.wrappedBuffer(data.data()));
            assertEquals(1234, profile.getExp());
            assertEquals(SELF, await(link, received, PacketRequestedInventory.class).uuid());
            await(link, received, PacketRequestedChallenges.class);
            assertEquals("Testers", await(link, received, PacketRequestedClanData.class).clanData().getName());
            assertEquals(SELF, await(link, received, PacketPartyJoined.class).player());
            assertEquals(SearchGame.LOBBY, await(link, received, PacketMMSearchResumed.class).game());
            assertEquals(FRIEND, await(link, received, PacketNotificationFromCloud.class).subject());
            assertEquals(ReportType.CHEATING, standIn.reports.get(0).type());
        } finally {
            link.shutdown();
            standIn.stop();
        }
    }

    /**
     * A dedicated server's link (type SERVER): a joining player's data comes with the server context, and a
     * player leaving the match reaches the cloud.
     */
    @Test
    void serverLinkGetsPlayerDataAndReportsLeaves() throws Exception {
        UUID serverId = UUID.fromString("33333333-4444-5555-6666-777777777777");
        CloudStandIn standIn = new CloudStandIn();
        int port = standIn.start(0);
        standIn.serverTokens.add("session");
        standIn.profile(FRIEND).setExp(77);
        List<IPacket> received = new CopyOnWriteArrayList<>();
        CloudLink link = new CloudLink(new Listener() {
            @Override
            public UUID getPlayerUuid() { return serverId; }
            @Override
            public ConnectionType getType() { return ConnectionType.SERVER; }
        }, new CloudAddress(CloudAddress.DEFAULT_HOST, port)) {
            @Override
            protected void handlePacket(IPacket packet) {
                received.add(packet);
            }
        };
        try {
            tickUntil(link, () -> link.getStatus() == ConnectionStatus.CONNECTED_VERIFIED);
            CloudRequestQueue queue = new CloudRequestQueue();
            queue.request(RequestType.PLAYER_DATA, FRIEND);
            queue.flush(link::sendPacket);
            link.sendPacket(new PacketMMPlayerLeft(FRIEND, serverId, false));

            PacketRequestedPlayerData data = await(link, received, PacketRequestedPlayerData.class);
            assertEquals(PlayerDataContext.PlayerDataContextType.SERVER_REQUEST, data.context().type());
            CloudStandIn.Profile profile = new CloudStandIn.Profile(FRIEND);
            profile.read(data.context(), Unpooled.wrappedBuffer(data.data()));
            assertEquals(77, profile.getExp());
            tickUntil(link, () -> !standIn.left.isEmpty());
            assertEquals(FRIEND, standIn.left.get(0).playerUUID());
        } finally {
            link.shutdown();
            standIn.stop();
        }
    }

    /**
     * Matchmaking onto a dedicated server: the server's link reports its matches; a player's search for
     * that game schedules him (with his data) onto the server's match.
     */
    @Test
    void searchSchedulesThePlayerOntoALinkedServersMatch() throws Exception {
        UUID serverId = UUID.fromString("33333333-4444-5555-6666-777777777777");
        UUID matchId = UUID.fromString("44444444-5555-6666-7777-888888888888");
        CloudStandIn standIn = new CloudStandIn();
        int port = standIn.start(0);
        standIn.serverTokens.add("session");
        standIn.profile(SELF).setExp(42);
        List<IPacket> serverReceived = new CopyOnWriteArrayList<>();
        CloudLink server = new CloudLink(new Listener() {
            @Override
            public UUID getPlayerUuid() { return serverId; }
            @Override
            public String getUsername() { return "Server1"; }
            @Override
            public ConnectionType getType() { return ConnectionType.SERVER; }
        }, new CloudAddress(CloudAddress.DEFAULT_HOST, port)) {
            @Override
            protected void handlePacket(IPacket packet) {
                serverReceived.add(packet);
            }
        };
        CloudLink player = new CloudLink(new Listener(), new CloudAddress(CloudAddress.DEFAULT_HOST, port)) {
            @Override
            protected void handlePacket(IPacket packet) {
            }
        };
        try {
            tickUntil(server, () -> server.getStatus() == ConnectionStatus.CONNECTED_VERIFIED);
            ObjectArrayList<MatchData> matches = new ObjectArrayList<>();
            matches.add(new MatchData(Set.of(), matchId, "farm", SearchGame.TEAM_DEATHMATCH, 16, new MatchSettings(), true));
            server.sendPacket(new PacketServerGameStatus(matches, SearchRegion.ALL));
            tickUntil(server, () -> !standIn.serverMatches.isEmpty());
            tickUntil(player, () -> player.getStatus() == ConnectionStatus.CONNECTED_VERIFIED);
            player.sendPacket(new PacketMMSearch(SearchGame.TEAM_DEATHMATCH, SearchRegion.ALL));

            PacketMMSchedulePlayer schedule = await(server, serverReceived, PacketMMSchedulePlayer.class);
            assertEquals(SELF, schedule.playerUUID());
            assertEquals(matchId, schedule.match());
            assertEquals(MatchJoinIntent.PLAY, schedule.intent());
            CloudStandIn.Profile profile = new CloudStandIn.Profile(SELF);
            profile.read(schedule.context(), Unpooled.wrappedBuffer(schedule.data()));
            assertEquals(42, profile.getExp());
        } finally {
            player.shutdown();
            server.shutdown();
            standIn.stop();
        }
    }
}
