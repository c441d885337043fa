package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A Survival Games match run by its own stage machine in the started server's level: a match everyone
 * leaves starts over, and a lone player waits inside the border.
 */
class SurvivalGamesStagesTest {

    private static final Vec3 NORTH = new Vec3(40.0, 70.0, -60.0);
    private static final Vec3 SOUTH = new Vec3(40.0, 70.0, 60.0);

    private MinecraftServer server;
    private MatchContext<?, ?, ?> context;
    private ServerLevel level;
    private ServerPlayer alex;
    private ServerPlayer bob;
    private SurvivalGames game;
    private Vec3 home;
    private double borderSize;

    @BeforeEach
    void aMapWithTwoSpawns() throws Exception {
        this.server = TestServer.get();
        this.context = BlockFrontMod.getInstance().getMatchContext();
        this.alex = TestServer.player();
        this.level = this.alex.serverLevel();
        this.home = this.alex.position();
        this.borderSize = this.level.getWorldBorder().getSize();
        this.game = new SurvivalGames(this.context);
        this.game.borderRadius = 300;
        this.game.getSpawns().spawnPoints.add(new PositionRotation(NORTH.x, NORTH.y, NORTH.z));
        this.game.getSpawns().spawnPoints.add(new PositionRotation(SOUTH.x, SOUTH.y, SOUTH.z));
        this.bob = new ServerPlayer(this.server, this.level, new GameProfile(UUID.randomUUID(), "Bob"));
        new ServerGamePacketListenerImpl(this.server, new Connection(PacketFlow.SERVERBOUND), this.bob);
        this.server.getPlayerList().placeNewPlayer(this.bob);
    }

    @AfterEach
    void leave() {
        this.context.removeGame(this.alex.getUUID());
        this.context.removeGame(this.bob.getUUID());
        this.server.getPlayerList().remove(this.bob);
        this.alex.getInventory().clearContent();
        this.alex.setGameMode(GameType.SURVIVAL);
        this.alex.setPos(this.home);
        this.level.getWorldBorder().setSize(this.borderSize);
    }

    private void join(ServerPlayer player) {
        assertTrue(this.game.tryJoin(this.context, TeamJoinReason.NEW, this.level, player));
    }

    /** Runs the game's updates until the condition holds; fails after {@code most} updates. */
    private void updateUntil(BooleanSupplier condition, int most) {
        for (int i = 0; i < most && !condition.getAsBoolean(); i++) {
            this.game.update(this.context, this.level);
        }
        assertTrue(condition.getAsBoolean(), "reached within " + most + " updates");
    }

    @Test
    void aMatchEveryoneLeavesIsResetAndStartsOver() {
        join(this.alex);
        join(this.bob);
        updateUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 100);
        this.game.removePlayer(this.context, this.alex.getUUID());
        this.game.removePlayer(this.context, this.bob.getUUID());
        this.game.update(this.context, this.level);
        assertEquals(GamePhase.IDLE, this.game.getPhase(), "an empty match is not ended but reset");

        join(this.alex);
        this.game.update(this.context, this.level);
        assertEquals(GamePhase.PRE_GAME, this.game.getPhase(), "the next players start from the border stage");
    }

    @Test
    void aMapWithoutSpawnsStillStarts() {
        this.game.getSpawns().spawnPoints.clear();
        join(this.alex);
        join(this.bob);
        updateUntil(() -> this.game.getPhase() == GamePhase.GAME, 21 * 100);
        assertEquals(this.home, this.alex.position(), "with no spawn to send him to, he plays where he stands");
    }

    @Test
    void aLonePlayerWaitsAndIsNotSent() {
        join(this.alex);
        updateUntil(() -> this.game.getPhase() == GamePhase.PRE_GAME, 2);
        for (int i = 0; i < 21 * 40; i++) {
            this.game.update(this.context, this.level);
        }
        assertEquals(GamePhase.PRE_GAME, this.game.getPhase());
        assertEquals(this.home, this.alex.position(), "nobody is spread over the spawns below two players");
        assertEquals(300.0, this.level.getWorldBorder().getSize(), 1.0E-6, "the border is held at the radius while waiting");
        assertEquals(40.0, this.level.getWorldBorder().getCenterX(), 1.0E-6);
        assertEquals(0.0, this.level.getWorldBorder().getCenterZ(), 1.0E-6, "centred between the spawns");
    }
}
