package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The war game's round: attackers take its objectives (capture points) one after another by
 * standing on them (the defenders regroup after each but the last), and defenders contest them.
 */
class WarObjectiveCaptureTest {

    private MinecraftServer server;
    private MatchContext<?, ?, ?> context;
    private ServerLevel level;
    private ServerPlayer attacker;
    private ServerPlayer defender;
    private WarGame game;
    private Set<UUID> players;

    @BeforeEach
    void twoSidesAndTwoObjectives() throws Exception {
        this.server = TestServer.get();
        this.context = BlockFrontMod.getInstance().getMatchContext();
        this.attacker = TestServer.player();
        this.level = this.attacker.serverLevel();
        this.attacker.tickCount = 100;
        this.defender = new ServerPlayer(this.server, this.level, new GameProfile(UUID.randomUUID(), "Defender"));
        new ServerGamePacketListenerImpl(this.server, new Connection(PacketFlow.SERVERBOUND), this.defender);
        this.server.getPlayerList().placeNewPlayer(this.defender);
        this.defender.tickCount = 100;
        this.defender.setPos(this.attacker.getX() + 500.0, this.attacker.getY(), this.attacker.getZ());

        this.game = new WarGame(this.context);
        this.players = Set.of(this.attacker.getUUID(), this.defender.getUUID());
        this.game.getMap().addPlayer(this.attacker.getUUID());
        this.game.getMap().addPlayer(this.defender.getUUID());
        this.game.getAttackers().addPlayer(this.attacker);
        this.game.getDefenders().addPlayer(this.defender);
        this.game.getObjectiveStates().add(new ObjectiveState(new ThrownGrenade(this.game.getMap(), this.attacker, "A")));
        this.game.getObjectiveStates().add(new ObjectiveState(new ThrownGrenade(this.game.getMap(), this.attacker, "B")));
    }

    @AfterEach
    void leave() {
        this.server.getPlayerList().remove(this.defender);
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            this.game.tickRound(this.context, this.context.getHost(), this.level, this.players);
        }
    }

    @Test
    void aTakenObjectiveThatIsNotTheLastMakesTheDefendersRegroup() {
        ThrownGrenade first = this.game.getCurrentObjective().objective;
        tick(first.getRequiredProgress() - 1);
        assertNull(first.getOwner());
        tick(1);
        assertSame(this.game.getAttackers(), first.getOwner());
        assertTrue(this.game.isRegroupActive(), "the defenders regroup at the next objective");
        assertFalse(this.game.isRoundOver());
    }

    @Test
    void contestedObjectiveMakesNoProgress() {
        ThrownGrenade point = this.game.getCurrentObjective().objective;
        tick(10);
        assertEquals(10, point.progress);
        this.defender.setPos(this.attacker.position());
        tick(10);
        assertEquals(10, point.progress, "one against one: held, not lost");
        this.defender.setPos(this.attacker.getX() + 500.0, this.attacker.getY(), this.attacker.getZ());
        tick(point.getRequiredProgress() - 10);
        assertSame(this.game.getAttackers(), point.getOwner());
    }

    @Test
    void defendersAloneCannotTakeAnObjective() {
        this.attacker.setPos(this.attacker.getX() - 500.0, this.attacker.getY(), this.attacker.getZ());
        this.defender.setPos(this.game.getCurrentObjective().objective.getX(), this.game.getCurrentObjective().objective.getY(),
                this.game.getCurrentObjective().objective.getZ());
        try {
            tick(100);
            assertNull(this.game.getCurrentObjective().objective.getOwner());
            assertEquals(0, this.game.getCurrentObjective().objective.progress);
        } finally {
            this.attacker.setPos(this.attacker.getX() + 500.0, this.attacker.getY(), this.attacker.getZ());
        }
    }
}
