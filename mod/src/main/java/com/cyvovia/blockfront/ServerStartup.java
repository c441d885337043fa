package com.cyvovia.blockfront;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Middle step of the dedicated server's setup: the server's update manager starts and is ticked
 * with the server (it downloads and reboots on its own only with {@code -Dbf.autoUpdate=true}).
 */
public final class ServerStartup {

    private ServerStartup() {
    }

    public static void start() {
        final ServerUpdateManager updates = new ServerUpdateManager(BlockFrontMod.MOD_ID, Boolean.getBoolean("bf.autoUpdate"));
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> updates.onUpdate());
    }
}
