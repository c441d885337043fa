package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The dedicated server's own managers beside its match context ({@link ActiveGameState}): the
 * screenshot uploads players answer requests with.
 */
public final class ServerManager {

    private static final ServerManager instance = new ServerManager();

    private final PlayerDataMap screenshotManager = new PlayerDataMap();

    private ServerManager() {
    }

    /** The server's managers, or null on a side that runs no dedicated server context. */
    @Nullable
    public static ServerManager getInstance() {
        return BlockFrontMod.getInstance().getMatchContext() instanceof ActiveGameState ? instance : null;
    }

    @Nonnull
    public ServerManager getManagers() {
        return this;
    }

    /** Each player's screenshot request, keyed by UUID. */
    @Nonnull
    public PlayerDataMap getScreenshotManager() {
        return this.screenshotManager;
    }
}
