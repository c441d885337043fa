package cloudstandin;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.PlayerCloudConnection;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mod's own cloud client against the stand-in: the client is started the way the launcher starts it, its
 * PlayerCloudConnection logs in through ModConnection to VERIFIED with encryption on, and a friends request
 * comes back through CloudPacketHandler into the FriendCache.
 */
class ModCloudRoundTripTest {
    private static final UUID FRIEND = UUID.fromString("66666666-7777-8888-9999-000000000000");

    /** Client ticks the way the tick hooks run them: the manager's tick updates the cloud session. */
    private static void tickUntil(ClientModManager manager, Minecraft minecraft, BooleanSupplier done) throws InterruptedException {
        PlayerCloudConnection cloud = manager.getCloudConnection();
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            manager.tick(minecraft);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean(), "timed out at status " + cloud.getStatus());
    }

    @Test
    void friendsReachTheFriendCache() throws Exception {
        CloudStandIn standIn = new CloudStandIn();
        int port = standIn.start(0);
        System.setProperty("cloud.host", CloudAddress.DEFAULT_HOST);
        System.setProperty("cloud.port", String.valueOf(port));
        Minecraft minecraft = StandInLauncher.startClient("Tester");
        UUID self = minecraft.getUser().getProfileId();
        standIn.friends.put(self, new ObjectOpenHashSet<>(Set.of(FRIEND)));
        ClientModManager manager = ClientModManager.getInstance();
        PlayerCloudConnection cloud = manager.getCloudConnection();
        try {
            tickUntil(manager, minecraft, () -> cloud.getStatus() == ConnectionStatus.CONNECTED_VERIFIED);
            assertTrue(cloud.getConnection().isEncrypted());

            cloud.getPacketHandler().request(RequestType.PLAYER_FRIENDS, self);
            tickUntil(manager, minecraft, () -> manager.getFriendCache().isFriend(FRIEND));
        } finally {
            cloud.shutdown();
            standIn.stop();
            System.clearProperty("cloud.host");
            System.clearProperty("cloud.port");
        }
    }
}
