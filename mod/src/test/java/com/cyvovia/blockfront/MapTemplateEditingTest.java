package com.cyvovia.blockfront;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The map editor's move and template-override payloads, applied to a placed effect on the map of the
 * game the editor is in.
 */
class MapTemplateEditingTest {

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

    /** A time effect of the given ticks placed on the editor's map at (1, 2, 3). */
    private UUID place(int ticks) {
        UUID id = UUID.randomUUID();
        MapEffect effect = CodecHolder.EFFECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"effectType\": \"time\", \"time\": " + ticks + ", \"uuid\": \"" + id
                        + "\", \"position\": {\"x\": 1, \"y\": 2, \"z\": 3}}")).getOrThrow();
        this.game.getMapEnvironment().addEffect(effect);
        return id;
    }

    private TimeEffect placed(UUID id) {
        return (TimeEffect) this.game.getMapEnvironment().findEffect(id);
    }

    private static JsonObject time(int ticks) {
        JsonObject json = new JsonObject();
        json.addProperty("time", ticks);
        return json;
    }

    @Test
    void movedEffectKeepsItsSettings() {
        UUID id = place(6000);
        TestServer.receive(this.player, new MoveEntityPacket(id, new Vec3(7.5, 8.0, -9.25)));
        assertEquals(new Vec3(7.5, 8.0, -9.25), placed(id).position);
        assertEquals(6000, placed(id).time);
        assertEquals(1, this.game.getMapEnvironment().getEffects().size());
    }

    @Test
    void templateInstanceTakesOverridesInPlaceAndGoesBackToItsTemplate() {
        UUID id = place(6000);
        TestServer.receive(this.player, new ConvertToTemplatePacket(id, "dawn"));
        TestServer.receive(this.player, new MoveEntityPacket(id, new Vec3(4.0, 5.0, 6.0)));

        TestServer.receive(this.player, TemplateOverridePacket.create(id, time(18000)));
        assertEquals(18000, placed(id).time);
        assertEquals(new Vec3(4.0, 5.0, 6.0), placed(id).position, "the instance stays where it was moved");

        TestServer.receive(this.player, TemplateOverridePacket.create(id, null));
        assertEquals(6000, placed(id).time, "no overrides: the template's settings again");
        assertEquals(1, this.game.getMapEnvironment().getEffects().size());
    }

    @Test
    void overridesOfAPlainEffectOrUnreadableOnesChangeNothing() {
        UUID plain = place(6000);
        TestServer.receive(this.player, TemplateOverridePacket.create(plain, time(18000)));
        assertEquals(6000, placed(plain).time, "an effect not made from a template has nothing to override");

        UUID instance = place(6000);
        TestServer.receive(this.player, new ConvertToTemplatePacket(instance, "noon"));
        TestServer.receive(this.player, new TemplateOverridePacket(instance, "{\"time\": "));
        TestServer.receive(this.player, new TemplateOverridePacket(instance, "[1, 2]"));
        TestServer.receive(this.player, new TemplateOverridePacket(instance, "{\"time\": \"late\"}"));
        assertEquals(6000, placed(instance).time);
    }
}
