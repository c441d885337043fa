package com.cyvovia.blockfront;

import net.minecraft.server.MinecraftServer;

public class BlockFrontMod {
    private static BlockFrontMod instance;

    public static BlockFrontMod getInstance() {
        return instance;
    }

    public static MinecraftServer getServer() {
        return null;
    }
}
