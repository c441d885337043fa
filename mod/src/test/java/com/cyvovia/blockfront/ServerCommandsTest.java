package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mod's commands (/skinurl, /inspect) run through the started server's command tree, by the
 * console or by a player of some permission level.
 */
class ServerCommandsTest {

    private static MinecraftServer server;
    private static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.get();
        player = server.getPlayerList().getPlayerByName(TestServer.PLAYER);
    }

    private static int run(CommandSourceStack source, String line) {
        return server.getCommands().performPrefixedCommand(source, line);
    }

    /** The player as a command source of the given permission level; its feedback goes to {@code replies}. */
    private static CommandSourceStack asPlayer(int permission, List<Component> replies) {
        player.setPermissionLevel(permission);
        CommandSource source = new CommandSource() {
            @Override
            public void sendSystemMessage(Component message) {
                replies.add(message);
            }

            @Override
            public boolean acceptsSuccess() {
                return true;
            }

            @Override
            public boolean acceptsFailure() {
                return true;
            }

            @Override
            public boolean shouldInformAdmins() {
                return false;
            }
        };
        return new CommandSourceStack(source, player.position(), Vec2.ZERO, player.serverLevel(), permission,
                player.getScoreboardName(), player.getDisplayName(), server, player);
    }

    @Test
    void skinUrlSetsAndClearsTheTargetsUrl() {
        assertEquals(1, run(server.createCommandSourceStack(), "skinurl " + TestServer.PLAYER + " \"https://skins.example/alex.png\""));
        assertEquals("https://skins.example/alex.png", PlayerDataManager.getPlayerData(player.getUUID()).getSkinUrl());

        assertEquals(1, run(server.createCommandSourceStack(), "/skinurl " + TestServer.PLAYER));
        assertEquals("", PlayerDataManager.getPlayerData(player.getUUID()).getSkinUrl());
    }

    @Test
    void skinUrlNeedsPermissionThree() {
        PlayerDataManager.getPlayerData(player.getUUID()).setSkinUrl("kept");
        List<Component> replies = new ArrayList<>();
        assertEquals(0, run(asPlayer(2, replies), "skinurl " + TestServer.PLAYER + " \"other\""));
        assertEquals("kept", PlayerDataManager.getPlayerData(player.getUUID()).getSkinUrl());
        assertEquals(1, replies.size(), "the refusal is reported to the sender");

        assertEquals(1, run(asPlayer(3, replies), "skinurl " + TestServer.PLAYER + " \"other\""));
        assertEquals("other", PlayerDataManager.getPlayerData(player.getUUID()).getSkinUrl());
    }

    @Test
    void inspectReportsTheTargetsChannelsToAnAdmin() {
        int before = TestServer.sentCount(player);
        assertEquals(1, run(asPlayer(3, new ArrayList<>()), "inspect " + TestServer.PLAYER));
        List<TranslatableContents> texts = TestServer.chat(player, before);
        assertEquals(1, texts.size());
        assertEquals(2, TestServer.sentCount(player) - before, "the summary and the hover line");
        assertEquals("bf.message.command.game.admin.inspect", texts.get(0).getKey());
        Object[] args = texts.get(0).getArgs();
        assertEquals("1", ((Component) args[1]).getString(), "one mod (bf) owns the negotiated channels");
        assertTrue(((Component) args[3]).getString().contains("bf"));
    }

    @Test
    void inspectRefusesAPlayerWithoutRights() {
        int before = TestServer.sentCount(player);
        assertEquals(1, run(asPlayer(0, new ArrayList<>()), "inspect " + TestServer.PLAYER));
        List<TranslatableContents> texts = TestServer.chat(player, before);
        assertEquals(1, texts.size());
        assertEquals("bf.message.command.game.admin.inspect.error.permission", texts.get(0).getKey());
    }
}
