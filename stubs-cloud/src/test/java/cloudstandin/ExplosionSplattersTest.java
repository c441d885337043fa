package cloudstandin;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client started joined to the launcher's server (client --connect): the explosive charge he arms in his hand goes off
 * by him, its explosion's dirt splatters cover his HUD, and they fade a step each client tick and leave it.
 */
class ExplosionSplattersTest {
    @TempDir
    Path home;
    private Minecraft minecraft;
    private MinecraftServer server;

    /** A server tick as the launcher runs it (with its tick events), then a client tick. */
    private void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this.server));
        this.server.tickServer(() -> true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this.server));
        this.minecraft.tick();
    }

    private boolean dirtOnTheHud() {
        return GuiGraphics.recordFrame(() -> this.minecraft.gameRenderer.render(this.minecraft.getTimer(), true)).stream()
                .anyMatch(d -> d.what().startsWith("image bf:textures/gui/overlay/dirt"));
    }

    @Test
    void anExplosionsSplattersFadeAndLeaveTheHud() throws Exception {
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", this.home.toString());
        try {
            this.minecraft = StandInLauncher.startJoinedClient("Alex");
        } finally {
            System.setProperty("user.dir", userDir);
        }
        this.server = ServerLifecycleHooks.getCurrentServer();
        this.server.getCommands().performPrefixedCommand(this.server.createCommandSourceStack(), "give Alex bf:super_happy_fun_bomb");
        tick();
        this.minecraft.mouseHandler.onPress(1, true);
        tick();
        this.minecraft.mouseHandler.onPress(1, false);
        for (int i = 0; i < 50 && !dirtOnTheHud(); i++) tick();
        assertTrue(dirtOnTheHud(), "the charge went off by him");
        for (int i = 0; i < 165; i++) tick();
        assertFalse(dirtOnTheHud(), "the splatters faded within about 160 ticks");
    }
}
