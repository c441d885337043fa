package com.cyvovia.blockfront;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client's own player on a team of a running game, his input as the stand-in posts its events to the mod's client
 * handlers (registered as a client's launch registers them): a jump from the ground costs 3 stamina, and a click at a block
 * is cancelled once the server tells his client he is a spectator.
 */
class ClientInputEventsTest {

    private final List<Boolean> clicksCancelled = new ArrayList<>();
    private final Consumer<PlayerInteractEvent.LeftClickBlock> clickSeen = event -> this.clicksCancelled.add(event.isCanceled());
    private ServerPlayer alex;
    private Minecraft minecraft;
    private LocalPlayer player;

    @BeforeEach
    void hisClientInARunningGame() throws Exception {
        this.alex = TestServer.player();
        NeoForge.EVENT_BUS.register(JumpHandler.class);
        NeoForge.EVENT_BUS.register(InteractionCancelHandler.class);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, PlayerInteractEvent.LeftClickBlock.class, this.clickSeen);
        this.minecraft = new Minecraft(new User(TestServer.PLAYER, this.alex.getUUID()));
        ClientModManager manager = new ClientModManager(this.minecraft);
        ClientLevel level = new DummyClientLevel(this.minecraft);
        DummyPacketListener connection = new DummyPacketListener(this.minecraft);
        this.minecraft.level = level;
        this.minecraft.player = this.player = new LocalPlayer(this.minecraft, level, connection);
        this.minecraft.gameMode = new MultiPlayerGameMode(this.minecraft, connection);
        this.player.moveTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        connection.handlePlayerInfoUpdate(new ClientboundPlayerInfoUpdatePacket(EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE), List.of(this.alex)));
        WarGame game = new WarGame(BlockFrontMod.getInstance().getMatchContext());
        game.setPhase(GamePhase.GAME);
        game.getMap().addPlayer(this.alex.getUUID());
        game.getMap().getTeam("Allies").addPlayer(this.alex);
        manager.setGame(game);
    }

    @AfterEach
    void leave() {
        NeoForge.EVENT_BUS.unregister(JumpHandler.class);
        NeoForge.EVENT_BUS.unregister(InteractionCancelHandler.class);
        NeoForge.EVENT_BUS.unregister(this.clickSeen);
        this.alex.setGameMode(GameType.SURVIVAL);
        this.minecraft.options.keyJump.setDown(false);
    }

    private float stamina() {
        return ClientModManager.getInstance().getPlayerState().getStamina();
    }

    @Test
    void aJumpFromTheGroundCostsThreeStamina() {
        this.minecraft.options.keyJump.setDown(true);
        this.player.tick();
        assertTrue(this.player.getY() > 64.0 && !this.player.onGround(), "he left the ground");
        assertEquals(7.0F, stamina(), 0.1F);
        for (int i = 0; i < 11; i++) this.player.tick();
        assertEquals(64.0, this.player.getY(), 1.0E-9, "he landed where he jumped from");
        assertEquals(7.0F, stamina(), 0.1F, "no jump in the air");
        this.player.tick();
        assertEquals(4.0F, stamina(), 0.1F, "the held key jumps again from the ground");
    }

    @Test
    void aSpectatorsClickAtABlockIsCancelled() {
        this.minecraft.level.setBlock(new BlockPos(0, 65, 2), Blocks.OAK_PLANKS.defaultBlockState(), 0);
        this.minecraft.mouseHandler.onPress(0, true);
        this.minecraft.tick();
        this.minecraft.mouseHandler.onPress(0, false);
        this.alex.setGameMode(GameType.SPECTATOR);
        this.player.connection.getConnection().receive((ClientboundPlayerInfoUpdatePacket) this.alex.connection.connection.getSent().getLast());
        this.minecraft.mouseHandler.onPress(0, true);
        this.minecraft.tick();
        this.minecraft.mouseHandler.onPress(0, false);
        assertEquals(List.of(false, true), this.clicksCancelled);
    }
}
