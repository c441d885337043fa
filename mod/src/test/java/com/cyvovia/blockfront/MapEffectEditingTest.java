package com.cyvovia.blockfront;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Map effects read from their saved (JSON) form, sent by the map editor's create/edit payloads and
 * placed on the map of the game the editor is in, kept in that game's map asset for its next start.
 */
class MapEffectEditingTest {

    private static final UUID EFFECT = UUID.fromString("0f0e0d0c-0b0a-0908-0706-050403020100");

    private ServerPlayer player;
    private MatchContext<?, ?, ?> context;
    private Game<?, ?, ?> game;

    @BeforeEach
    void joinAGame() throws Exception {
        this.player = TestServer.player();
        this.context = BlockFrontMod.getInstance().getMatchContext();
        this.game = new InfectedGame(this.context);
        this.context.putGame(this.player.getUUID(), this.game);
        this.player.setPermissionLevel(2);
        this.player.setGameMode(GameType.CREATIVE);
    }

    @AfterEach
    void leave() {
        this.context.removeGame(this.player.getUUID());
        this.player.setGameMode(GameType.SURVIVAL);
        this.player.setPermissionLevel(0);
    }

    private static MapEffect parse(String json) {
        return CodecHolder.EFFECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    private static MapEffect time(int ticks) {
        return parse("{\"effectType\": \"time\", \"time\": " + ticks + ", \"uuid\": \"" + EFFECT
                + "\", \"defaultEnabled\": false, \"position\": {\"x\": 1, \"y\": 2, \"z\": 3}}");
    }

    @Test
    void createdEffectLandsOnTheEditorsMapAsSaved() {
        TestServer.receive(this.player, new CreateMapEffectPacket(BaseEffectScreen.encodeEffect(time(6000))));
        TimeEffect placed = (TimeEffect) this.game.getMapEnvironment().findEffect(EFFECT);
        assertEquals(6000, placed.time);
        assertEquals(new Vec3(1.0, 2.0, 3.0), placed.position);
        assertFalse(placed.enabled, "enabled starts as defaultEnabled");

        TestServer.receive(this.player, new EditMapEffectPacket(EFFECT, BaseEffectScreen.encodeEffect(time(18000))));
        assertEquals(18000, ((TimeEffect) this.game.getMapEnvironment().findEffect(EFFECT)).time);
        assertEquals(1, this.game.getMapEnvironment().getEffects().size());
    }

    /** The map asset named like the game's profile saves the new effect; a game read on that map (the next start) plays it. */
    @Test
    void createdEffectIsSavedInTheMapAssetAndPlayedAfterARestart(@TempDir Path root) throws Exception {
        ContentRegistry registry = this.context.getContentRegistry();
        registry.load(this.context, root);
        registry.getRegistry(DataWriter.class).create(true, this.context, "edited_map", "x");
        this.game.setProfile(new MapProfile("edited_map"));
        TestServer.receive(this.player, new CreateMapEffectPacket(BaseEffectScreen.encodeEffect(time(6000))));
        assertTrue(Files.readString(root.resolve("maps/edited_map.json")).contains(EFFECT.toString()));

        registry.load(this.context, root);
        Game<?, ?, ?> next = new InfectedGame(this.context);
        next.setName("edited_game");
        next.setProfile(new MapProfile("edited_map"));
        new GameDefinition(next, this.context);
        assertEquals(6000, ((TimeEffect) next.getProfile().findEffect(EFFECT)).time);
    }

    @Test
    void onlyCreativeOperatorsEdit() {
        this.player.setGameMode(GameType.SURVIVAL);
        TestServer.receive(this.player, new CreateMapEffectPacket(BaseEffectScreen.encodeEffect(time(6000))));
        assertNull(this.game.getMapEnvironment().findEffect(EFFECT));

        this.player.setGameMode(GameType.CREATIVE);
        this.player.setPermissionLevel(1);
        TestServer.receive(this.player, new CreateMapEffectPacket(BaseEffectScreen.encodeEffect(time(6000))));
        assertNull(this.game.getMapEnvironment().findEffect(EFFECT));
    }

    @Test
    void unknownEffectTypeIsRefused() {
        assertTrue(CodecHolder.EFFECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"effectType\": \"no_such_effect\"}")).isError());
    }

    @Test
    void aColourThatIsNotHexIsRefused() {
        assertTrue(CodecHolder.EFFECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"effectType\": \"sky_settings\", \"fogColor\": \"#GG8000\"}")).isError());
    }
}
