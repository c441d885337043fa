package com.cyvovia.blockfront;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.simple.SimpleLogger;

import org.junit.jupiter.api.Test;

/**
 * Starts the mod the way the launcher does (mod class found on the class path, built with the mod
 * bus, lifecycle events, a dedicated server) and checks that its content is there; the server's update check.
 */
class ModStartTest {

    @Test
    void startRegistersTheModsItemsBlocksSoundsAndCommands() throws Exception {
        final MinecraftServer server = TestServer.get();

        assertTrue(BuiltInRegistries.ITEM.containsKey(bf("booster_item_exp_x2")), "item bf:booster_item_exp_x2");
        assertTrue(BuiltInRegistries.BLOCK.containsKey(bf("shisa")), "block bf:shisa");
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(bf("music.menu")), "sound bf:music.menu");
        assertNotNull(server.getCommands().getDispatcher().getRoot().getChild("inspect"), "command /inspect");
    }

    /** The dedicated server's update check, as its setup starts it and its ticks run it: no release is known, so it fails. */
    @Test
    void theServersUpdateCheckEndsAsAFailedDownload() throws Exception {
        final MinecraftServer server = TestServer.get();
        final SimpleLogger log = (SimpleLogger) LogManager.getLogger("BlockFront");
        final Level level = log.getLevel();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        log.setStream(new PrintStream(out, true));
        log.setLevel(Level.INFO);
        try {
            ServerStartup.start();
            for (int i = 0; i < 100 && !out.toString().contains("[Update] bf update: FAILED"); i++) {
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
                Thread.sleep(10);
            }
        } finally {
            log.setStream(System.err);
            log.setLevel(level);
        }
        assertTrue(out.toString().contains("[Update] bf update: FAILED"), out.toString());
    }

    private static ResourceLocation bf(String path) {
        return ResourceLocation.fromNamespaceAndPath("bf", path);
    }
}
