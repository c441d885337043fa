package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchJoinIntent;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSchedulePlayer;
import com.cyvovia.bflib.common.PatternReferences;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The dedicated server's join path: the cloud schedules players into a game of the server (by its
 * id), and each, when he logs in, is put into that game, on a team of his own, at its spawn; one
 * already online when his schedule comes is put into it then.
 */
class ScheduledJoinTest {

    @TempDir
    Path root;

    @Test
    void scheduledPlayersJoinTheGameOnTwoTeamsAtTheirSpawns() throws Exception {
        MinecraftServer server = TestServer.get();
        ActiveGameState context = (ActiveGameState) BlockFrontMod.getInstance().getMatchContext();
        assertTrue(PatternReferences.MINECRAFT_USERNAME.matcher(context.getState().getUsername()).matches(), "the server's cloud login name");
        context.getContentRegistry().load(context, this.root);
        ServerPlayer admin = TestServer.player();
        run(server, admin, "assets create games join_test team_deathmatch");
        admin.teleportTo(10, 64, 10);
        run(server, admin, "assets edit games join_test spawn add Allies");
        admin.teleportTo(-10, 64, -10);
        run(server, admin, "assets edit games join_test spawn add Axis");
        Game<?, ?, ?> game = context.getGameByName("join_test");
        assertNotNull(game);

        ServerPlayer bob = schedule(context, game, "Bob");
        ServerPlayer carl = schedule(context, game, "Carl");
        assertEquals(55, PlayerDataManager.getProfile(bob.getUUID()).getExp(), "the scheduled data reached the profile");

        assertSame(game, context.getGame(bob.getUUID()));
        assertSame(game, context.getGame(carl.getUUID()));
        Team bobTeam = game.getMap().getTeam(bob.getUUID());
        Team carlTeam = game.getMap().getTeam(carl.getUUID());
        assertNotNull(bobTeam);
        assertNotNull(carlTeam);
        assertNotEquals(bobTeam, carlTeam);
        assertEquals(bobTeam.getSpawns().getFirst().position, bob.position());
        assertEquals(carlTeam.getSpawns().getFirst().position, carl.position());

        ServerPlayer dana = schedule(context, game, "Dana", true);
        assertSame(game, context.getGame(dana.getUUID()));
        assertNotNull(game.getMap().getTeam(dana.getUUID()));
        // They leave, so that the server's other players by these names are not taken for them.
        for (ServerPlayer player : List.of(bob, carl, dana)) server.getPlayerList().remove(player);
    }

    static void run(MinecraftServer server, ServerPlayer player, String line) {
        CommandSourceStack source = new CommandSourceStack(server, player.position(), Vec2.ZERO, player.serverLevel(), 3,
                player.getScoreboardName(), player.getDisplayName(), server, player);
        assertEquals(1, server.getCommands().performPrefixedCommand(source, line), line);
    }

    static ServerPlayer schedule(ActiveGameState context, Game<?, ?, ?> game, String name) throws Exception {
        return schedule(context, game, name, false);
    }

    /** The cloud schedules the player (with his data), then he logs in as the launcher lets a player join (late: the other way round). */
    static ServerPlayer schedule(ActiveGameState context, Game<?, ?, ?> game, String name, boolean late) throws Exception {
        MinecraftServer server = TestServer.get();
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        PlayerDataContext dataContext = new PlayerDataContext(false, PlayerDataContext.PlayerDataContextType.SERVER_REQUEST);
        PlayerProfile profile = new PlayerProfile(uuid);
        profile.setUsername(name);
        profile.setExp(55);
        ByteBuf data = Unpooled.buffer();
        profile.write(dataContext, data);
        PacketMMSchedulePlayer schedule = new PacketMMSchedulePlayer(uuid, game.getUUID(), MatchJoinIntent.PLAY, dataContext, ByteBufUtil.getBytes(data));
        if (!late) context.getState().getPacketHandler().handle(schedule);

        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(uuid, name));
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), player);
        player.teleportTo(0, 80, 0);
        server.getPlayerList().placeNewPlayer(player);
        if (late) context.getState().getPacketHandler().handle(schedule);
        assertNotEquals(new Vec3(0, 80, 0), player.position(), name + " was moved");
        return player;
    }
}
