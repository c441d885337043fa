package com.cyvovia.blockfront;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/**
 * Starts the mod the way the launcher does (mod class found on the class path, built with the mod
 * bus, lifecycle events, a dedicated server) and checks that its content is there.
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

    private static ResourceLocation bf(String path) {
        return ResourceLocation.fromNamespaceAndPath("bf", path);
    }
}
