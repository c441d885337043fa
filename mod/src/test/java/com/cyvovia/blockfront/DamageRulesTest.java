package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The server's filter of incoming damage, reached through the game event bus as the host posts it:
 * spawn protection of a fresh attacker, immobile players, and friendly fire in a team game; and a gun's hit, which
 * each game's own damage rule lets through.
 */
class DamageRulesTest {

    private ServerLevel level;
    private ServerPlayer alex;
    private ServerPlayer bob;
    private MatchContext<?, ?, ?> context;

    @BeforeEach
    void twoPlayers() throws Exception {
        this.alex = TestServer.player();
        this.level = this.alex.serverLevel();
        this.bob = new ServerPlayer(TestServer.get(), this.level, new GameProfile(UUID.randomUUID(), "Bob"));
        this.context = BlockFrontMod.getInstance().getMatchContext();
        this.alex.tickCount = 100;
    }

    @AfterEach
    void leaveGames() {
        this.context.removeGame(this.alex.getUUID());
        this.context.removeGame(this.bob.getUUID());
        this.context.getHost().getPlayerData(this.bob).setImmobile(false);
    }

    /** Whether the damage gets through the mod's filter. */
    private static boolean hits(LivingEntity hurt, DamageSource source) {
        return !NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(hurt, new DamageContainer(source, 4.0F))).isCanceled();
    }

    private DamageSource shot() {
        return this.level.damageSources().playerAttack(this.alex);
    }

    private DamageSource blast() {
        return this.level.damageSources().explosion(this.alex, this.alex);
    }

    @Test
    void freshAttackerDealsOnlyExplosionsAndNobodyShootsHimself() {
        assertTrue(hits(this.bob, shot()));
        this.alex.tickCount = 20;
        assertFalse(hits(this.bob, shot()), "spawn protection: no shots in the first 20 ticks");
        assertTrue(hits(this.bob, blast()));
        this.alex.tickCount = 21;
        assertTrue(hits(this.bob, shot()));
        assertFalse(hits(this.alex, shot()));
    }

    @Test
    void immobilePlayerTakesNoDamage() {
        this.context.getHost().getPlayerData(this.bob).setImmobile(true);
        assertFalse(hits(this.bob, shot()));
        assertFalse(hits(this.bob, blast()));
    }

    @Test
    void teammatesCannotHurtEachOtherInATeamGame() {
        WarGame game = new WarGame(this.context);
        game.getMap().addPlayer(this.alex.getUUID());
        game.getMap().addPlayer(this.bob.getUUID());
        this.context.putGame(this.alex.getUUID(), game);
        this.context.putGame(this.bob.getUUID(), game);
        game.getMap().getTeam("Allies").addPlayer(this.alex);
        game.getMap().getTeam("Allies").addPlayer(this.bob);
        assertFalse(hits(this.bob, shot()));

        game.getMap().getTeam("Allies").removePlayer(this.bob.getUUID());
        game.getMap().getTeam("Axis").addPlayer(this.bob);
        assertTrue(hits(this.bob, shot()));
        assertTrue(hits(this.alex, blast()), "a player may blow himself up");
    }

    /** Free For All puts everyone on its one team, and its own rule lets anyone's shot hurt another. */
    @Test
    void aGunHitsATeammateInFreeForAll() throws Exception {
        new ServerGamePacketListenerImpl(TestServer.get(), new Connection(PacketFlow.SERVERBOUND), this.bob);
        ConquestMap game = new ConquestMap(this.context);
        for (ServerPlayer player : new ServerPlayer[]{this.alex, this.bob}) {
            game.getMap().addPlayer(player.getUUID());
            game.getMap().getTeam("Allies").addPlayer(player);
            this.context.putGame(player.getUUID(), game);
        }
        WeaponDamageHandler.applyWeaponDamage(this.level, this.alex, new ItemStack(ModItems.gunTokarevAvt40.get()), this.bob,
                false, 0.0F, true, false, true);
        assertEquals(15.0F, this.bob.getHealth());
    }
}
