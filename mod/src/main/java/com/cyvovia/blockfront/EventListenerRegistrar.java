/*
 * Subscribes the mod's game-event handlers to the global Forge event bus in a single pass. Each
 * method reference becomes one listener, and the bus selects the event type it receives from the
 * method's parameter type. Adding a handler means adding a line here.
 */
package com.cyvovia.blockfront;

import net.minecraftforge.common.MinecraftForge;

public class EventListenerRegistrar {
    public static void registerEventListeners() {
        MinecraftForge.EVENT_BUS.addListener(AlphaListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(BetaListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(GammaListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(DeltaListener::onEvent);
        // DamageEventHandler and BlockEventHandler expose named methods instead of onEvent, so one
        // class can serve several event types. BlockEventHandler does so for block breaking,
        // entity placement and right-clicking a block.
        MinecraftForge.EVENT_BUS.addListener(DamageEventHandler::onLivingAttack);
        MinecraftForge.EVENT_BUS.addListener(EpsilonListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(ZetaListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(EtaListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(ThetaListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(IotaListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(KappaListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(LambdaListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(MuListener::onEvent);
        // Listeners with equal priority run in the order they were added, so reordering these
        // lines can change which handler sees an event first.
        MinecraftForge.EVENT_BUS.addListener(BlockEventHandler::onBlockBreak);
        MinecraftForge.EVENT_BUS.addListener(BlockEventHandler::onEntityPlace);
        MinecraftForge.EVENT_BUS.addListener(BlockEventHandler::onRightClickBlock);
        MinecraftForge.EVENT_BUS.addListener(NuListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(XiListener::onEvent);
        MinecraftForge.EVENT_BUS.addListener(OmicronListener::onEvent);
    }
}
