package com.cyvovia.blockfront;

import net.neoforged.neoforge.server.ServerLifecycleHooks;
import javax.annotation.Nonnull;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.TickEvent;

@Mod.EventBusSubscriber(
        modid = "bf",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.DEDICATED_SERVER
)
public final class ServerTickHandler {
    private static final CloudManager cloudManager = CloudManager.getInstance();
    private static final MatchManager matchManager = MatchManager.getInstance();

    /**
     * Runs at the END phase of each server tick. The cloud update runs before match ticking, and
     * both are skipped while the overworld is unavailable.
     */
    @SubscribeEvent
    public static void onServerTick(@Nonnull TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        if (level == null) return;
        CloudManager.getInstance().onUpdate();
        MatchManager.getInstance().tick(server, level);
    }
}
