package com.cyvovia.blockfront;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The infected game's wave rules in the started server's level: the cap on living infected, a hound
 * wave, waves that cannot spawn, and the last wave's win.
 */
class InfectedWavesTest {

    private static final Set<UUID> TWO = Set.of(UUID.randomUUID(), UUID.randomUUID());
    private static final Set<UUID> THREE = Set.of(UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID());

    private ServerLevel level;
    private InfectedGame game;

    @BeforeEach
    void newGame() throws Exception {
        this.level = TestServer.get().overworld();
        this.game = new InfectedGame(BlockFrontMod.getInstance().getMatchContext());
        this.game.infectedType = EntityTypes.INFECTED.get();
        SpawnSet main = new SpawnSet("main");
        main.getSpawns().add(new PositionRotation(10.0, 64.0, 10.0));
        this.game.spawnSets.put("main", main);
        this.game.zones.add("main");
    }

    @Test
    void livingCapHoldsTheRestBackUntilSomeDie() {
        this.game.activateZone(this.level, "main");
        this.game.wave = 4;
        this.game.startNextWave(this.level, THREE);
        assertSame(Sounds.matchGamemodeInfDoground, this.game.environment.getRoundStartSound(), "every fifth wave is a hound wave");
        List<LivingEntity> living = this.game.getLivingInfected(this.level);
        assertEquals(InfectedGame.MAX_ALIVE, living.size());
        assertEquals(5 * 4 + 3 * 2 - InfectedGame.MAX_ALIVE, this.game.queuedInfectedCount);
        assertTrue(this.game.isWaveActive(this.level));

        living.get(0).discard();
        living.get(1).discard();
        assertFalse(this.game.isWaveActive(this.level));
        assertEquals(InfectedGame.MAX_ALIVE, this.game.infectedMobCount);
    }

    /** A thrown monkey bomb (a BombMob) near a wave's infected becomes its target. */
    @Test
    void aMonkeyBombNearTheInfectedBecomesItsTarget() {
        this.game.activateZone(this.level, "main");
        this.game.startNextWave(this.level, TWO);
        InfectedEntity infected = (InfectedEntity) this.game.getLivingInfected(this.level).get(0);
        BombMob bomb = EntityTypes.bombMob.get().create(this.level);
        bomb.moveTo(infected.getX() + 2.0, infected.getY(), infected.getZ(), 0.0F, 0.0F);
        this.level.addFreshEntity(bomb);
        try {
            bomb.tickCount = 41;
            infected.aiStep();
            assertSame(bomb, infected.getTarget());
        } finally {
            bomb.discard();
        }
    }

    /** The monkey bomb's blast, set off in the server's level, is shown to the players. */
    @Test
    void aMonkeyBombBlastIsShownToThePlayers() throws Exception {
        ServerPlayer alex = TestServer.player();
        BombMob bomb = EntityTypes.bombMob.get().create(this.level);
        bomb.moveTo(alex.getX() + 2.0, alex.getY(), alex.getZ(), 0.0F, 0.0F);
        bomb.setOwner(alex);
        this.level.addFreshEntity(bomb);
        int from = TestServer.sentCount(alex);
        bomb.detonate();
        assertTrue(bomb.isRemoved());
        assertTrue(alex.connection.connection.getSent().subList(from, TestServer.sentCount(alex)).stream().anyMatch(p ->
                p instanceof ClientboundLevelParticlesPacket particles && particles.particle() == ParticleTypes.EXPLOSION), "the explosion");
    }

    @Test
    void waveWithoutAnOpenZoneSpawnsNothing() {
        this.game.startNextWave(this.level, TWO);
        assertEquals(0, this.game.queuedInfectedCount);
        assertTrue(this.game.getLivingInfected(this.level).isEmpty());

        this.game.activateZone(this.level, "main");
        this.game.resetWaves();
        this.game.startNextWave(this.level, TWO);
        assertEquals(1, this.game.wave, "a reset starts over from the first wave");
        assertTrue(this.game.getLivingInfected(this.level).isEmpty(), "a reset closes the zones again");
    }

    @Test
    void theLastWaveIsWonOnceItsQueueHasEnteredAndFallen() throws Exception {
        Set<UUID> standing = Set.of(TestServer.player().getUUID());
        this.game.activateZone(this.level, "main");
        this.game.wave = InfectedWavePhase.DEFAULT_WAVES - 1;
        this.game.startNextWave(this.level, TWO);
        this.game.getLivingInfected(this.level).forEach(LivingEntity::discard);
        assertNull(this.game.getMap().findWinner(this.level, standing, null), "60 of wave 20's 84 still to enter");
        while (this.game.isWaveActive(this.level)) this.game.getLivingInfected(this.level).forEach(LivingEntity::discard);
        this.game.getLivingInfected(this.level).forEach(LivingEntity::discard);
        assertEquals(standing, this.game.getMap().findWinner(this.level, standing, null).recipients);
    }
}
