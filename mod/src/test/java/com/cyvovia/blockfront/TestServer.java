package com.cyvovia.blockfront;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.StandInLauncher;

/**
 * The one server of the test run: the stand-in launcher loads the mod once per JVM (its registers and
 * payloads take one registration each), so every test that needs the started mod shares this start.
 */
final class TestServer {
    static final String PLAYER = "Alex";
    private static MinecraftServer server;

    private TestServer() {
    }

    static synchronized MinecraftServer get() throws Exception {
        if (server == null) {
            server = StandInLauncher.startServer(PLAYER);
        }
        return server;
    }
}
