/*
 * Static queries on the loader environment: which physical side is running, whether the launch is
 * a production one, and the current server.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class EnvironmentHelper {

    public static boolean isClient() {
        return FMLEnvironment.dist == Dist.CLIENT;
    }

    public static boolean isDedicatedServer() {
        return FMLEnvironment.dist == Dist.DEDICATED_SERVER;
    }

    public static boolean isProduction() {
        return FMLEnvironment.production;
    }

    /**
     * Nullable as annotated, so callers must check for null before using the result.
     */
    public static @Nullable MinecraftServer getServer() {
        return ServerLifecycleHooks.getCurrentServer();
    }
}
