package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.server.PacketPlayerDataIncreaseValue;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A player's death in a team game, as the host posts it on the game bus: the killer scores a kill
 * while the game runs, the game's players get the kill's line (not in Trouble in Terrorist Town), the match's record counts
 * the death, and the victim drops his items and, kept from dying,
 * loses his life (a spectator); in a game that keeps drops (Survival Games) his items lie where he fell.
 */
class KillScoringTest {

    private MinecraftServer server;
    private MatchContext<?, ?, ?> context;
    private ServerPlayer alex;
    private ServerPlayer bob;
    private WarGame game;

    @BeforeEach
    void opponentsInARunningGame() throws Exception {
        this.server = TestServer.get();
        this.context = BlockFrontMod.getInstance().getMatchContext();
        this.alex = TestServer.player();
        this.bob = new ServerPlayer(this.server, this.alex.serverLevel(), new GameProfile(UUID.randomUUID(), "Bob"));
        new ServerGamePacketListenerImpl(this.server, new Connection(PacketFlow.SERVERBOUND), this.bob);
        this.server.getPlayerList().placeNewPlayer(this.bob);
        this.game = new WarGame(this.context);
        this.game.setPhase(GamePhase.GAME);
        for (ServerPlayer player : new ServerPlayer[]{this.alex, this.bob}) {
            this.game.getMap().addPlayer(player.getUUID());
            this.context.putGame(player.getUUID(), this.game);
        }
        this.game.getMap().getTeam("Allies").addPlayer(this.alex);
        this.game.getMap().getTeam("Axis").addPlayer(this.bob);
    }

    @AfterEach
    void leave() {
        this.context.removeGame(this.alex.getUUID());
        this.context.removeGame(this.bob.getUUID());
        this.context.getHost().getPlayerData(this.alex).setImmobile(false);
        this.alex.setGameMode(GameType.SURVIVAL);
        this.server.getPlayerList().remove(this.bob);
    }

    private boolean die(ServerPlayer victim, DamageSource source) {
        return NeoForge.EVENT_BUS.post(new LivingDeathEvent(victim, source)).isCanceled();
    }

    private int kills() {
        return InteractionRules.getStat(this.game, this.alex.getUUID(), MessageKind.KILL);
    }

    @Test
    void killerScoresAndTheVictimDropsHisItemsAndStaysDown() {
        this.bob.getInventory().items.set(0, new ItemStack(ModItems.gunTokarevSvt40.get()));
        this.bob.setHealth(1.0F);
        assertTrue(die(this.bob, this.bob.level().damageSources().playerAttack(this.alex)), "no vanilla death in a game");
        assertEquals(1, kills());
        assertTrue(this.bob.getInventory().items.get(0).isEmpty());
        assertEquals(this.bob.getMaxHealth(), this.bob.getHealth());
        assertTrue(this.bob.isSpectator(), "no respawn in an offensive round: he watches the rest of it");
    }

    /** The game's players get the kill's line: killer, his weapon and victim, with the killer's and the victim's ids. */
    @Test
    void theGamesPlayersGetTheKillLine() {
        this.alex.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.gunTokarevSvt40.get()));
        int sent = TestServer.sentCount(this.bob);
        die(this.bob, this.bob.level().damageSources().playerAttack(this.alex));
        this.alex.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        KillFeedPayload line = (KillFeedPayload) this.bob.connection.connection.getSent().subList(sent, TestServer.sentCount(this.bob)).stream()
                .filter(KillFeedPayload.class::isInstance).findFirst().orElseThrow();
        assertTrue(this.alex.connection.connection.getSent().contains(line), "the killer sees it too");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), this.bob.level().registryAccess());
        line.write(buf);
        assertTrue(buf.readBoolean());
        assertEquals(this.alex.getUUID(), buf.readUUID());
        assertTrue(buf.readBoolean());
        assertEquals(this.bob.getUUID(), buf.readUUID());
        assertEquals(3, buf.readInt(), "killer, weapon, victim");
    }

    /** Each client styles the line for its own player: the victim's own death in the self-death style, the killer's own kill in the self style. */
    @Test
    void eachClientStylesItsOwnPlayersLine() {
        int sent = TestServer.sentCount(this.bob);
        die(this.bob, this.bob.level().damageSources().playerAttack(this.alex));
        KillFeedPayload line = (KillFeedPayload) this.bob.connection.connection.getSent().subList(sent, TestServer.sentCount(this.bob)).stream()
                .filter(KillFeedPayload.class::isInstance).findFirst().orElseThrow();
        List<KillFeedStyle> styles = new ArrayList<>();
        for (ServerPlayer player : new ServerPlayer[]{this.bob, this.alex}) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.level().registryAccess());
            line.write(buf);
            FeedContext received = FeedContext.fromBuffer(buf);
            received.applyLocalPlayerStyle(new Minecraft(new User(player.getGameProfile().getName(), player.getUUID())));
            styles.add(received.getStyle());
        }
        assertEquals(List.of(KillFeedStyle.SELF_DEATH, KillFeedStyle.SELF), styles);
    }

    /** Trouble in Terrorist Town has no kill feed: a death becomes known when its body is found; the match's record counts the kill. */
    @Test
    void aTraitorGameSendsNoKillLineAndRecordsTheKill() {
        RandomatContext ttt = new RandomatContext(this.context);
        ttt.setPhase(GamePhase.GAME);
        for (ServerPlayer player : new ServerPlayer[]{this.alex, this.bob}) {
            ttt.getMap().addPlayer(player.getUUID());
            this.context.putGame(player.getUUID(), ttt);
        }
        record(this.alex);
        int sent = TestServer.sentCount(this.bob);
        die(this.bob, this.bob.level().damageSources().playerAttack(this.alex));
        assertTrue(this.bob.connection.connection.getSent().subList(sent, TestServer.sentCount(this.bob)).stream()
                .noneMatch(KillFeedPayload.class::isInstance));
        assertEquals(1, record(this.alex).getOrDefault("kills", 0));
    }

    /** A player who leaves mid-match takes nothing of it into his next match's record. */
    @Test
    void aLeaversTotalsAreDropped() {
        die(this.bob, this.bob.level().damageSources().playerAttack(this.alex));
        this.server.getPlayerList().remove(this.bob);
        assertEquals(Map.of(), record(this.bob));
    }

    /** The player's totals the match's end sends to the cloud, by stat. */
    private Map<String, Integer> record(ServerPlayer player) {
        Map<String, Integer> record = new HashMap<>();
        this.context.getStats().sendTo(List.of(player.getUUID()), packet -> record.merge(((PacketPlayerDataIncreaseValue) packet).value(),
                ((PacketPlayerDataIncreaseValue) packet).amount(), Integer::sum));
        return record;
    }

    /** The victim's death counts in the match's record, which goes to the cloud at the match end. */
    @Test
    void theDeathCountsInTheMatchRecord() {
        this.context.getStats().sendTo(List.of(this.bob.getUUID()), packet -> { });
        die(this.bob, this.bob.level().damageSources().playerAttack(this.alex));
        List<PacketPlayerDataIncreaseValue> record = new ArrayList<>();
        this.context.getStats().sendTo(List.of(this.bob.getUUID()), packet -> record.add((PacketPlayerDataIncreaseValue) packet));
        assertEquals(1, record.stream().filter(stat -> stat.value().equals("deaths")).findFirst().orElseThrow().amount());
    }

    @Test
    void noKillForASuicideOrOutsideTheRunningGame() {
        die(this.alex, this.alex.level().damageSources().playerAttack(this.alex));
        this.game.setPhase(GamePhase.PRE_GAME);
        die(this.bob, this.bob.level().damageSources().playerAttack(this.alex));
        assertEquals(0, kills());
    }

    @Test
    void survivalGamesLeavesTheVictimsItemsOnTheGround() {
        SurvivalGames survival = new SurvivalGames(this.context);
        survival.setPhase(GamePhase.GAME);
        survival.getMap().addPlayer(this.bob.getUUID());
        this.context.putGame(this.bob.getUUID(), survival);
        this.bob.getInventory().items.set(0, new ItemStack(ModItems.gunTokarevSvt40.get()));
        die(this.bob, this.bob.level().damageSources().playerAttack(this.alex));
        assertTrue(this.bob.getInventory().items.get(0).isEmpty());
        List<ItemEntity> drops = this.bob.level().getEntitiesOfClass(ItemEntity.class, new AABB(this.bob.blockPosition()).inflate(1.0));
        drops.forEach(ItemEntity::discard);
        assertTrue(drops.stream().anyMatch(drop -> drop.getItem().is(ModItems.gunTokarevSvt40.get())), "his gun lies where he fell");
    }
}
