package cloudstandin;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.PlayerCloudConnection;
import com.cyvovia.blockfront.ServerStatus;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mod's own cloud client against the stand-in: PlayerCloudConnection logs in through ModConnection to
 * VERIFIED with encryption on, and a friends request comes back through CloudPacketHandler into the
 * FriendCache.
 */
class ModCloudRoundTripTest {
    private static final UUID SELF = UUID.fromString("11111111-2222-3333-4444-555555555555");
    private static final UUID FRIEND = UUID.fromString("66666666-7777-8888-9999-000000000000");

    private static void tickUntil(PlayerCloudConnection cloud, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            cloud.onUpdate();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean(), "timed out at status " + cloud.getStatus());
    }

    @Test
    void friendsReachTheFriendCache() throws Exception {
        CloudStandIn standIn = new CloudStandIn();
        int port = standIn.start(0);
        standIn.friends.put(SELF, new ObjectOpenHashSet<>(Set.of(FRIEND)));
        System.setProperty("cloud.host", CloudAddress.DEFAULT_HOST);
        System.setProperty("cloud.port", String.valueOf(port));
        ClientModManager manager = new ClientModManager(new Minecraft(new User("Tester", SELF)));
        PlayerCloudConnection cloud = manager.getCloudConnection();
        cloud.setState(ServerStatus.ONLINE);
        try {
            tickUntil(cloud, () -> cloud.getStatus() == ConnectionStatus.CONNECTED_VERIFIED);
            assertTrue(cloud.getConnection().isEncrypted());

            cloud.getPacketHandler().request(RequestType.PLAYER_FRIENDS, SELF);
            tickUntil(cloud, () -> manager.getFriendCache().isFriend(FRIEND));
        } finally {
            cloud.shutdown();
            standIn.stop();
            System.clearProperty("cloud.host");
            System.clearProperty("cloud.port");
        }
    }
}
