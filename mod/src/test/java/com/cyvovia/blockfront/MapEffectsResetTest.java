package com.cyvovia.blockfront;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client's game changes as the game state reaches it: a new game on the same map starts with the map's client
 * effects reset (enabled as by default), not as the last game left them.
 */
class MapEffectsResetTest {

    @Test
    void aSecondGameOnTheSameMapStartsWithItsEffectsReset(@TempDir Path root) throws Exception {
        ServerPlayer admin = TestServer.player();
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        context.getContentRegistry().load(context, root);
        ScheduledJoinTest.run(TestServer.get(), admin, "assets create games reset_test team_deathmatch");
        Game<?, ?, ?> game = context.getGameByName("reset_test");

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer before = minecraft.player;
        ClientLevel beforeLevel = minecraft.level;
        new ClientModManager(minecraft);
        minecraft.level = new DummyClientLevel(minecraft);
        minecraft.player = new LocalPlayer(minecraft, minecraft.level, new DummyPacketListener(minecraft));
        // The client holds the fog asset of the game's map, as a game's state hands it on (GameStatePacket.takeSettings).
        MapEffect effect = CodecHolder.EFFECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"effectType\": \"time\", \"time\": 6000}")).getOrThrow();
        ContentRegistry.getInstance().getRegistry(FogSettings.class).put(game.getProfile().getName(),
                new FogSettings(game.getProfile().getName(), "x").addMapEffect(effect));
        try {
            new GameStatePacket(game, true, null).applyGameState();
            effect.enabled = false;
            new GameStatePacket(false).applyGameState();
            new GameStatePacket(game, true, null).applyGameState();
            assertTrue(effect.enabled, "the new game starts with the map's effect enabled as by default");
        } finally {
            new GameStatePacket(false).applyGameState();
            minecraft.player = before;
            minecraft.level = beforeLevel;
        }
    }
}
