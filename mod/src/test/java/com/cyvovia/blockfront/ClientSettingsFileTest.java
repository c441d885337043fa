package com.cyvovia.blockfront;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The client's settings.json read by SettingsIO, in a client manager whose folder is a temporary one:
 * keys it does not hold, or cannot read, fall back to their defaults.
 */
class ClientSettingsFileTest {

    @TempDir
    static Path home;
    private static String userDir;
    private static ClientModManager manager;

    @BeforeAll
    static void makeManager() {
        userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", home.toString());
        try {
            manager = new ClientModManager(Minecraft.getInstance());
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }

    @AfterAll
    static void restoreDefaults() {
        ClientConfig.SETTINGS.forEach(setting -> setting.load(new com.google.gson.JsonObject()));
    }

    /** Where the client keeps its settings: bf/client/settings.json in the run folder. */
    private static Path file() {
        return home.resolve("bf/client/settings.json");
    }

    @Test
    void fileKeysAreReadAndMissingUnknownOrUnreadableOnesFallBackToDefaults() throws IOException {
        Files.createDirectories(file().getParent());
        Files.writeString(file(), "{\"musicVolume\": 0.3, \"editorMode\": \"no_such_mode\"}");
        ClientConfig.viewBobbing.setValue(false);
        SettingsIO.load(manager);
        assertEquals(0.3F, ClientConfig.musicVolume.getValue());
        assertEquals(MapEditorItem.EditorMode.CREATE_INDEPENDENT, ClientConfig.editorMode.getValue());
        assertTrue(ClientConfig.viewBobbing.getValue(), "absent key: default");

        Files.writeString(file(), "{ not json");
        SettingsIO.load(manager);
        assertEquals(1.0F, ClientConfig.musicVolume.getValue(), "an unreadable file loads the defaults");
    }
}
