package cloudstandin;

import com.cyvovia.blockfront.GunItem;
import com.cyvovia.blockfront.VoteKickPacket;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client started joined to the launcher's server (client --connect): its local player is the server's player in
 * its own level, a kick vote it sends reaches the mod's server handler, whose refusal comes back to its chat, a game
 * asset he creates is saved in the game folder, and the host's attack click fires the gun the server gave him, which
 * spends the round on the server.
 */
class JoinedClientTest {
    private static Minecraft minecraft;
    private static MinecraftServer server;
    @TempDir
    static Path home;

    @BeforeAll
    static void join() throws Exception {
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", home.toString());
        try {
            minecraft = StandInLauncher.startJoinedClient("Alex");
        } finally {
            System.setProperty("user.dir", userDir);
        }
        server = ServerLifecycleHooks.getCurrentServer();
    }

    private static void tick() {
        server.tickServer(() -> true);
        minecraft.tick();
    }

    @Test
    void aKickVoteAgainstOneselfIsRefusedInTheSendersChat() {
        assertEquals(server.getPlayerList().getPlayerByName("Alex").getId(), minecraft.player.getId());
        assertSame(minecraft.level, minecraft.player.level());

        PacketDistributor.sendToServer(new VoteKickPacket("Alex"));
        tick();
        assertTrue(minecraft.gui.getChat().getMessages().stream().anyMatch(m -> m.getString().contains("bf.message.vote.fail.self")));
    }

    @Test
    void aGameThePlayerCreatesIsSavedInTheGameFolder() {
        minecraft.player.connection.sendCommand("assets create games arena team_deathmatch");
        tick();
        assertTrue(Files.exists(home.resolve("bf/games/arena.json")), minecraft.gui.getChat().getMessages().toString());
    }

    @Test
    void theAttackClickFiresTheGunInHand() {
        ServerPlayer alex = server.getPlayerList().getPlayerByName("Alex");
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "give Alex bf:gun_tokarev_svt40");
        tick();
        ItemStack gun = alex.getMainHandItem();
        int loaded = GunItem.getAmmo(gun);
        minecraft.mouseHandler.onPress(0, true);
        minecraft.mouseHandler.onPress(0, false);
        tick();
        tick();
        assertEquals(loaded - 1, GunItem.getAmmo(gun), "the server spent the round");
    }
}
