package com.cyvovia.blockfront;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Bots in running games, ticked by the server: soldier bots of a domination match (its
 * reinforcements) heal a hurt teammate, walk to the point their team does not own and shoot the
 * enemy's bot; the infected of a wave hunt the players.
 */
class BotsTest {

    @Test
    void botsHealMoveToTheirObjectiveAndFight() throws Exception {
        MinecraftServer server = TestServer.get();
        ServerLevel level = server.overworld();
        ConquestMatch match = new ConquestMatch(BlockFrontMod.getInstance().getMatchContext());
        match.setPhase(GamePhase.GAME);
        Team allies = match.getMap().getTeam("Allies");
        Team axis = match.getMap().getTeam("Axis");
        allies.addSpawn(new PositionRotation(100, 64, 100));
        axis.addSpawn(new PositionRotation(100, 64, 112));
        ConquestPoint point = new ConquestPoint(match.getMap(), new PositionRotation(100, 64, 110), "A");
        match.getCapturePoints().add(point);
        AABB area = new AABB(60, 0, 60, 140, 128, 170);
        match.addReinforcements(level, allies, false);
        BotEntity walker = level.getEntitiesOfClass(BotEntity.class, area, bot -> bot.getGame() == match).getFirst();
        ServerPlayer fay = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Fay"));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), fay);
        server.getPlayerList().placeNewPlayer(fay);
        match.getMap().addPlayer(fay.getUUID());
        allies.addPlayer(fay);
        fay.teleportTo(101, 64, 101);
        fay.setHealth(10.0F);
        // The stand-in level has no ground to stand on.
        walker.setNoGravity(true);
        fay.setNoGravity(true);
        try {
            // The bot wanders toward its objective, so only how near it came is certain.
            double nearest = Double.MAX_VALUE;
            for (int i = 0; i < 6000 && nearest >= 3.0; i++) {
                server.tickServer(() -> true);
                nearest = Math.min(nearest, walker.position().distanceTo(point.position));
            }
            assertTrue(fay.getHealth() > 10.0F, "a bot healed the hurt teammate");
            assertEquals("bf.message.gamemode.medicalsyringe.heal", TestServer.chat(fay, 0).getFirst().getKey());
            assertEquals(point.toBlockPos(), walker.getMovePos());
            assertTrue(nearest < 3.0, "the bot walked to its objective, 10 blocks off: " + nearest);

            // The walker leaves, so no teammate stands in the armed bot's line of fire; with no
            // point to walk to, the armed bot stays at its spawn, facing the enemy.
            walker.discard();
            match.getCapturePoints().clear();
            match.addReinforcements(level, axis, false);
            // A gun that shoots from the eye, so the shot's line is the bot's aim.
            GunDefinitions.register(ModItems.gunType92.getId(), GunDefinition.CODEC.parse(JsonOps.INSTANCE,
                    JsonParser.parseString("{\"barrelOffset\": [0, 0, 0]}")).getOrThrow());
            match.addReinforcements(level, allies, new LoadOut(new ItemStack(ModItems.gunType92.get()), null, null), false, 48);
            level.getEntitiesOfClass(BotEntity.class, area, bot -> bot.getGame() == match).forEach(bot -> bot.setNoGravity(true));
            BotEntity enemy = level.getEntitiesOfClass(BotEntity.class, area, bot -> axis.hasPlayer(bot.getUUID())).getFirst();
            for (int i = 0; i < 1200 && enemy.getHealth() == enemy.getMaxHealth(); i++) {
                server.tickServer(() -> true);
            }
            assertTrue(!enemy.isAlive() || enemy.getHealth() < enemy.getMaxHealth(), "the armed bot shot the enemy");
        } finally {
            level.getEntitiesOfClass(BotEntity.class, area, bot -> bot.getGame() == match).forEach(Entity::discard);
            server.getPlayerList().remove(fay);
        }
    }

    @Test
    void infectedOfAWaveHuntThePlayers() throws Exception {
        MinecraftServer server = TestServer.get();
        ServerLevel level = server.overworld();
        InfectedGame game = new InfectedGame(BlockFrontMod.getInstance().getMatchContext());
        game.setPhase(GamePhase.GAME);
        SpawnSet zone = new SpawnSet("main");
        zone.getSpawns().add(new PositionRotation(200, 64, 210));
        game.spawnSets.put("main", zone);
        game.zones.add("main");
        game.activateZone(level, "main");
        ServerPlayer gus = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Gus"));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), gus);
        server.getPlayerList().placeNewPlayer(gus);
        MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        game.getMap().addPlayer(gus.getUUID());
        context.putGame(gus.getUUID(), game);
        gus.teleportTo(200, 64, 200);
        gus.setNoGravity(true);
        game.startNextWave(level, Set.of(gus.getUUID()));
        game.getLivingInfected(level).forEach(infected -> infected.setNoGravity(true));
        try {
            for (int i = 0; i < 300 && gus.getHealth() == gus.getMaxHealth(); i++) {
                server.tickServer(() -> true);
            }
            assertEquals(6, game.getLivingInfected(level).size(), "the wave's infected stay in their game");
            assertTrue(gus.getHealth() < gus.getMaxHealth(), "the infected reached and hit the player");
        } finally {
            game.getLivingInfected(level).forEach(Entity::discard);
            context.removeGame(gus.getUUID());
            server.getPlayerList().remove(gus);
        }
    }
}
