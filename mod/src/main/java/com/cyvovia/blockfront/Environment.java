/*
 * Answers which side the mod runs on, whether it runs as a production build, and which server
 * instance is current, by reading the NeoForge loader and server lifecycle state.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class Environment {
    public static boolean isClient() {
        return FMLEnvironment.dist == Dist.CLIENT;
    }

    public static boolean isDedicatedServer() {
        return FMLEnvironment.dist == Dist.DEDICATED_SERVER;
    }

    public static boolean isProduction() {
        return FMLEnvironment.production;
    }

    @Nullable
    public static MinecraftServer getServer() {
        // Returns null when no server is running, so callers must check before use.
        return ServerLifecycleHooks.getCurrentServer();
    }
}
