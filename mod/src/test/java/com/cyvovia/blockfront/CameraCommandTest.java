package com.cyvovia.blockfront;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client's "cam" command, registered into a client command tree and run through it: camera path
 * actions for the local player, and the usage line when the words name no action.
 */
class CameraCommandTest {

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<String> shown = new ArrayList<>();
    private Minecraft minecraft;
    private LocalPlayer before;
    private ClientLevel beforeLevel;
    private CommandSourceStack source;

    @BeforeEach
    void aClientInALevel() throws Exception {
        this.source = TestServer.get().createCommandSourceStack();
        this.minecraft = Minecraft.getInstance();
        this.before = this.minecraft.player;
        this.beforeLevel = this.minecraft.level;
        new ClientModManager(this.minecraft);
        ClientLevel level = new DummyClientLevel(this.minecraft);
        this.minecraft.level = level;
        this.minecraft.player = new LocalPlayer(this.minecraft, level, new DummyPacketListener(this.minecraft)) {
            @Override
            public void displayClientMessage(Component message, boolean actionBar) {
                CameraCommandTest.this.shown.add(message.getString());
            }
        };
        this.minecraft.player.setPos(5.0, 70.0, -5.0);
        CameraCommand.registerCommands(new RegisterClientCommandsEvent(this.dispatcher));
    }

    @AfterEach
    void leaveTheLevel() {
        this.minecraft.setCameraEntity(this.before);
        this.minecraft.player = this.before;
        this.minecraft.level = this.beforeLevel;
    }

    private int run(String line) throws Exception {
        return this.dispatcher.execute(line, this.source);
    }

    @Test
    void cameraFliesTheAddedPathAndGivesTheViewBack() throws Exception {
        assertEquals(1, run("cam add"));
        assertEquals(1, run("cam start"));
        RagdollEntity camera = assertInstanceOf(RagdollEntity.class, this.minecraft.getCameraEntity());
        assertEquals(5.0, camera.getX(), 1.0E-6);
        assertEquals(-5.0, camera.getZ(), 1.0E-6);

        assertEquals(1, run("cam stop"));
        assertSame(this.minecraft.player, this.minecraft.getCameraEntity());
        assertTrue(camera.isRemoved());
        assertTrue(this.shown.isEmpty(), "no usage line after actions that ran");
    }

    @Test
    void aSpeedThatIsNoNumberGetsTheHint() throws Exception {
        assertEquals(1, run("cam speed fast"));
        assertTrue(this.minecraft.gui.getChat().getMessages().stream().anyMatch(line -> line.getString().contains("Please provide a valid speed!")), "the speed hint");
    }

    @Test
    void noOrUnknownActionShowsTheUsage() throws Exception {
        assertEquals(0, run("cam"));
        assertEquals(0, run("cam fly away"));
        assertEquals(List.of("/cam <start/stop/reset/add/clear>", "/cam <start/stop/reset/add/clear>"), this.shown);

        assertEquals(1, run("cam clear"));
        assertEquals(1, run("cam start"));
        assertFalse(this.minecraft.getCameraEntity() instanceof RagdollEntity, "a path without points does not start");
    }
}
