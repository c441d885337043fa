package cloudstandin;

import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMPlayerSuspicious;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The launcher's start is a production launch: the client's integrity probes run, and what they find in this JVM (the
 * test's own classes on the main thread) reaches the cloud through the mod's cloud link once it is verified.
 */
class ProductionLaunchTest {
    @Test
    void aProbeReportReachesTheCloud() throws Exception {
        CloudStandIn standIn = new CloudStandIn();
        int port = standIn.start(0);
        System.setProperty("cloud.host", CloudAddress.DEFAULT_HOST);
        System.setProperty("cloud.port", String.valueOf(port));
        Minecraft minecraft = StandInLauncher.startClient("Tester");
        ClientModManager manager = ClientModManager.getInstance();
        try {
            assertTrue(FMLEnvironment.production);
            String probe = "ThreadClassProbe: ";
            for (int i = 0; i < 1000 && standIn.suspicious.stream().noneMatch(r -> r.message().startsWith(probe)); i++) {
                manager.tick(minecraft);
                Thread.sleep(10);
            }
            PacketMMPlayerSuspicious report = standIn.suspicious.stream().filter(r -> r.message().startsWith(probe)).findFirst()
                    .orElseThrow(() -> new AssertionError("no thread probe report reached the cloud: " + standIn.suspicious));
            assertEquals(minecraft.getUser().getProfileId(), report.playerUUID());
            assertTrue(report.message().contains(ProductionLaunchTest.class.getName() + " @ main"), report.message());
        } finally {
            manager.getCloudConnection().shutdown();
            standIn.stop();
            System.clearProperty("cloud.host");
            System.clearProperty("cloud.port");
        }
    }

    /** An empty cloud.port (a launch script's unset variable) gives the default port, as an empty host does. */
    @Test
    void anEmptyPortSettingFallsBackToTheDefault() {
        System.setProperty("cloud.port", "");
        try {
            assertEquals(CloudAddress.DEFAULT_PORT, CloudAddress.fromSettings().port());
        } finally {
            System.clearProperty("cloud.port");
        }
    }
}
