package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Tells the client manager which client mode each kind of game gets, once client setup has made
 * the manager (BlockFrontMod's own setup listener runs before this one).
 */
@EventBusSubscriber(modid = BlockFrontMod.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ClientGamemodes {

    private ClientGamemodes() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        final ClientModManager manager = ClientModManager.getInstance();
        if (manager != null) {
            manager.registerGamemode(DefusalGameState.class, ClientDefusalMode::new);
            manager.registerGamemode(WarGame.class, OffensiveClientMode::new);
        }
    }
}
