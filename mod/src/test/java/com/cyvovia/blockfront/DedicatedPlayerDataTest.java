package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A game player's data on the dedicated server, ticked each server tick: it reaches him when it changes and every 40
 * ticks, so his client (its tick handlers, registered as a client's launch does) learns the server has his aim, stops
 * sending it, and sends its end.
 */
class DedicatedPlayerDataTest {
    @TempDir
    Path root;

    @Test
    void hisDataReachesHimAndHisAimsEndReachesTheServer() throws Exception {
        MinecraftServer server = TestServer.get();
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, this.root);
        ServerPlayer admin = TestServer.player();
        ScheduledJoinTest.run(server, admin, "assets create games data_test team_deathmatch");
        ScheduledJoinTest.run(server, admin, "assets edit games data_test spawn add Allies");
        ScheduledJoinTest.run(server, admin, "assets edit games data_test spawn add Axis");
        ServerPlayer eve = ScheduledJoinTest.schedule(context, context.getGameByName("data_test"), "Eve");
        TestServer.ticks(server, 1);
        int synced = syncs(eve).size();
        int rounds = roundData(eve).size();
        TestServer.ticks(server, 40);
        assertEquals(synced + 1, syncs(eve).size(), "unchanged, his data goes out every 40 ticks");
        assertEquals(rounds + 1, roundData(eve).size(), "his round data too (bf:packet_player_data)");

        // His client aims: the server gets it, and its tick sends it back; his client then stops sending it.
        Minecraft minecraft = new Minecraft(new User("Eve", eve.getUUID()));
        ClientModManager manager = new ClientModManager(minecraft);
        ClientLevel level = new DummyClientLevel(minecraft);
        minecraft.level = level;
        minecraft.player = new LocalPlayer(minecraft, level, new DummyPacketListener(minecraft));
        NeoForge.EVENT_BUS.register(ClientTickHooks.class);
        try {
            GunItem.aiming = true;
            assertEquals(1, clientTicks(minecraft, eve));
            assertTrue(PlayerDataManager.getRoundData(eve.getUUID()).isAiming());
            synced = syncs(eve).size();
            TestServer.ticks(server, 1);
            assertEquals(synced + 1, syncs(eve).size(), "changed, his data goes out on the next tick");
            // His client reads it into his data as its codec does: the id, then the data.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), eve.registryAccess());
            NetworkRegistry.encode(syncs(eve).getLast(), buf);
            buf.readUUID();
            manager.getProvider().getLocalData(minecraft).read(buf);
            assertEquals(0, clientTicks(minecraft, eve), "the server has his aim");
            GunItem.aiming = false;
            assertEquals(1, clientTicks(minecraft, eve));
            assertFalse(PlayerDataManager.getRoundData(eve.getUUID()).isAiming(), "the aim's end reached the server");
        } finally {
            NeoForge.EVENT_BUS.unregister(ClientTickHooks.class);
            GunItem.aiming = false;
            server.getPlayerList().remove(eve);
            // His client's local data and profile, which the client keeps once for its life, are not the next client's.
            for (String cached : List.of("localData", "cachedStats")) {
                Field field = ClientContext.class.getDeclaredField(cached);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** His own data's syncs he was sent. */
    private static List<PlayerDataSyncPacket> syncs(ServerPlayer player) {
        return player.connection.connection.getSent().stream().filter(p -> p instanceof PlayerDataSyncPacket sync
                && sync.data().getUUID().equals(player.getUUID())).map(PlayerDataSyncPacket.class::cast).toList();
    }

    /** His own round data he was sent, each read by its id as its codec writes it. */
    private static List<PlayerDataPacket> roundData(ServerPlayer player) {
        return player.connection.connection.getSent().stream().filter(p -> p instanceof PlayerDataPacket packet
                && idOf(packet, player).equals(player.getUUID())).map(PlayerDataPacket.class::cast).toList();
    }

    private static UUID idOf(PlayerDataPacket packet, ServerPlayer player) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
        NetworkRegistry.encode(packet, buf);
        return buf.readUUID();
    }

    /** Six client ticks (the client compares its aim with the server's every sixth); the aim packets it sent are handled by the server. */
    private static int clientTicks(Minecraft minecraft, ServerPlayer player) {
        int from = minecraft.player.connection.getConnection().getSent().size();
        for (int i = 0; i < 6; i++) minecraft.tick();
        List<Object> sent = minecraft.player.connection.getConnection().getSent();
        List<AimingPacket> aims = sent.subList(from, sent.size()).stream().filter(p -> p instanceof AimingPacket).map(AimingPacket.class::cast).toList();
        aims.forEach(aim -> TestServer.receive(player, aim));
        return aims.size();
    }
}
