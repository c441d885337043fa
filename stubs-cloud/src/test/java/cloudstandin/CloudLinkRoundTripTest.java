package cloudstandin;

import com.cyvovia.bflib.cloud.common.ConnectionType;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedFriends;
import com.cyvovia.bflib.common.util.HardwareId;
import com.cyvovia.blockfront.cloud.CloudRequestQueue;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;
import com.cyvovia.blockfront.cloud.connection.CloudLink;
import com.cyvovia.blockfront.cloud.connection.CloudLinkListener;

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

    private static final class Listener implements CloudLinkListener {
        final List<String> disconnects = new CopyOnWriteArrayList<>();

        public UUID getPlayerUuid() { return SELF; }
        public String getUsername() { return "Tester"; }
        public byte[] getHardwareId() { return HardwareId.get(); }
        public String getVersion() { return "test"; }
        public String getVersionHash() { return "Unknown"; }
        public ConnectionType getType() { return ConnectionType.PLAYER; }
        public int getChannel() { return 0; }
        public String getSessionToken() { return "session"; }
        public String getAuthKey() { return "key"; }
        public int getPort() { return 1924; }
        public boolean isReadyToConnect() { return true; }
        public void onDisconnect(String reason) { this.disconnects.add(reason); }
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
            tickUntil(link, () -> !received.isEmpty());
            PacketRequestedFriends friends = (PacketRequestedFriends) received.get(0);
            assertEquals(Set.of(FRIEND), friends.friends());

            link.disconnect("done", true);
            assertEquals(List.of("done"), listener.disconnects);
            assertTrue(link.getStatus().isClosed());
        } finally {
            link.shutdown();
            standIn.stop();
        }
    }
}
