package cloudstandin;

import com.cyvovia.blockfront.VoteKickPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client started joined to the launcher's server (client --connect): its local player is the server's player in
 * its own level, and a kick vote it sends reaches the mod's server handler, whose refusal comes back to its chat.
 */
class JoinedClientTest {
    @Test
    void aKickVoteAgainstOneselfIsRefusedInTheSendersChat() throws Exception {
        Minecraft minecraft = StandInLauncher.startJoinedClient("Alex");
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        assertEquals(server.getPlayerList().getPlayerByName("Alex").getId(), minecraft.player.getId());
        assertSame(minecraft.level, minecraft.player.level());

        PacketDistributor.sendToServer(new VoteKickPacket("Alex"));
        server.tickServer(() -> true);
        minecraft.tick();
        assertTrue(minecraft.gui.getChat().getMessages().stream().anyMatch(m -> m.getString().contains("bf.message.vote.fail.self")));
    }
}
