package com.cyvovia.blockfront;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * First step of the dedicated server's setup: the server's game assets (maps, games, templates)
 * are read from the mod's folder into its content registry.
 */
public final class ServerInitializer {

    private ServerInitializer() {
    }

    public static void initialize(@NotNull MatchContext<?, ?, ?> server) {
        final Path root = Path.of(System.getProperty("user.dir"), BlockFrontMod.MOD_ID);
        try {
            final int count = server.getContentRegistry().load(server, root);
            ModLogger.log("Read %s game assets from %s", count, root);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the game assets in " + root, e);
        }
    }
}
