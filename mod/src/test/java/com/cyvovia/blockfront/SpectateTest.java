package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

/**
 * A spectator's spectate payloads: cycling through the game's players still in play (wrapping
 * around), watching a chosen one, and the targets that are refused.
 */
class SpectateTest {

    private MinecraftServer server;
    private MatchContext<?, ?, ?> context;
    private ServerPlayer spectator;
    private ServerPlayer bob;
    private ServerPlayer carol;
    private Vec3 home;

    @BeforeEach
    void aGameWithTwoPlayersInPlay() throws Exception {
        this.server = TestServer.get();
        this.context = BlockFrontMod.getInstance().getMatchContext();
        this.spectator = TestServer.player();
        this.home = this.spectator.position();
        this.bob = join("Bob", new Vec3(100.0, 70.0, 0.0));
        this.carol = join("Carol", new Vec3(-100.0, 70.0, 0.0));
        WarGame game = new WarGame(this.context);
        game.getMap().addPlayer(this.bob.getUUID());
        game.getMap().addPlayer(this.carol.getUUID());
        game.getMap().addSpectator(this.spectator.getUUID());
        this.context.putGame(this.spectator.getUUID(), game);
    }

    private ServerPlayer join(String name, Vec3 at) {
        ServerPlayer player = new ServerPlayer(this.server, this.spectator.serverLevel(), new GameProfile(UUID.randomUUID(), name));
        new ServerGamePacketListenerImpl(this.server, new Connection(PacketFlow.SERVERBOUND), player);
        this.server.getPlayerList().placeNewPlayer(player);
        player.setPos(at);
        return player;
    }

    @AfterEach
    void leave() {
        this.context.removeGame(this.spectator.getUUID());
        this.server.getPlayerList().remove(this.bob);
        this.server.getPlayerList().remove(this.carol);
        this.spectator.setPos(this.home);
    }

    private void send(SpectatePacket packet) {
        TestServer.receive(this.spectator, packet);
    }

    @Test
    void cyclingVisitsEachPlayerAndWraps() {
        send(new SpectatePacket(SpectatePacket.SpectateAction.CYCLE_NEXT));
        Vec3 first = this.spectator.position();
        send(new SpectatePacket(SpectatePacket.SpectateAction.CYCLE_NEXT));
        Vec3 second = this.spectator.position();
        assertNotEquals(first, second);
        send(new SpectatePacket(SpectatePacket.SpectateAction.CYCLE_NEXT));
        assertEquals(first, this.spectator.position(), "after the last player comes the first again");
        send(new SpectatePacket(SpectatePacket.SpectateAction.CYCLE_PREVIOUS));
        assertEquals(second, this.spectator.position());
    }

    @Test
    void watchesAChosenPlayerInPlayOnly() {
        send(new SpectatePacket(this.bob.getUUID()));
        assertEquals(this.bob.position(), this.spectator.position());

        this.carol.setGameMode(GameType.SPECTATOR);
        send(new SpectatePacket(this.carol.getUUID()));
        send(new SpectatePacket(UUID.randomUUID()));
        assertEquals(this.bob.position(), this.spectator.position(), "a spectating or unknown player is no target");
        send(new SpectatePacket(SpectatePacket.SpectateAction.CYCLE_NEXT));
        assertEquals(this.bob.position(), this.spectator.position(), "cycling skips players out of play");
    }
}
