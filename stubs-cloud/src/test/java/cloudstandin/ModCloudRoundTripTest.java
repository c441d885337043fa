package cloudstandin;

import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.blockfront.BlockFrontMod;
import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.PlayerCloudConnection;
import com.cyvovia.blockfront.ServerStatus;
import com.cyvovia.blockfront.cloud.connection.CloudAddress;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mod's own cloud client against the stand-in, the client started the way the launcher starts it: a cloud that is
 * down is found offline and asked again 600 ticks later; a login the cloud refuses (it runs another release) closes the
 * link with the cloud's reason shown; once the cloud takes the release, the link's next attempt logs in through
 * ModConnection to VERIFIED with encryption on, reporting the build facts no update check has published ("Unknown").
 */
class ModCloudRoundTripTest {

    private static void tickUntil(Minecraft minecraft, PlayerCloudConnection cloud, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            minecraft.tick();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean(), "timed out at status " + cloud.getStatus());
    }

    @Test
    void anOfflineCloudIsAskedAgainARefusedLoginShowsTheReasonAndTheNextAttemptLogsIn() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        System.setProperty("cloud.host", CloudAddress.DEFAULT_HOST);
        System.setProperty("cloud.port", String.valueOf(port));
        Minecraft minecraft = StandInLauncher.startClient("Tester");
        PlayerCloudConnection cloud = ClientModManager.getInstance().getCloudConnection();
        // The screen the mod opens in place of the title screen, over which its notices are drawn.
        minecraft.setScreen(NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(null, new TitleScreen())).getNewScreen());
        CloudStandIn standIn = new CloudStandIn();
        try {
            tickUntil(minecraft, cloud, () -> cloud.getState() == ServerStatus.OFFLINE);
            standIn.version = "0.0.1";
            standIn.start(port);
            for (int i = 0; i < 599; i++) {
                minecraft.tick();
            }
            assertEquals(ServerStatus.OFFLINE, cloud.getState(), "not asked again before 600 ticks");
            // The notice is wrapped over several lines of text.
            tickUntil(minecraft, cloud, () -> GuiGraphics.recordFrame(() -> minecraft.gameRenderer.render(minecraft.getTimer(), true))
                    .stream().map(d -> d.what().replaceAll("^text \"(.*)\"$", "$1")).collect(Collectors.joining(" "))
                    .contains("From Cloud: 'Outdated version " + BlockFrontMod.VERSION));
            assertTrue(cloud.getStatus().isClosed());

            standIn.version = BlockFrontMod.VERSION;
            tickUntil(minecraft, cloud, () -> cloud.getStatus() == ConnectionStatus.CONNECTED_VERIFIED);
            assertTrue(cloud.getConnection().isEncrypted());
            assertEquals("Unknown", standIn.session(minecraft.getUser().getProfileId()).credentials.getVersionHash());
        } finally {
            cloud.shutdown();
            standIn.stop();
            System.clearProperty("cloud.host");
            System.clearProperty("cloud.port");
        }
    }
}
