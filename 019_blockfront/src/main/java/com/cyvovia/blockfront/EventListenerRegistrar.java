package com.cyvovia.blockfront;

import net.neoforged.neoforge.common.NeoForge;

public class EventListenerRegistrar {
    /**
     * addListener takes each handler's event type from its single parameter. Line order sets call
     * order only among listeners of equal priority.
     */
    public static void registerEventListeners() {
        NeoForge.EVENT_BUS.addListener(AlphaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(BetaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(GammaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(DeltaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(DamageEventHandler::onLivingAttack);
        NeoForge.EVENT_BUS.addListener(EpsilonListener::onEvent);
        NeoForge.EVENT_BUS.addListener(ZetaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(EtaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(ThetaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(IotaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(KappaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(LambdaListener::onEvent);
        NeoForge.EVENT_BUS.addListener(MuListener::onEvent);
        // BlockEventHandler appears three times, once per method, each listening for its own event
        // type.
        NeoForge.EVENT_BUS.addListener(BlockEventHandler::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(BlockEventHandler::onEntityPlace);
        NeoForge.EVENT_BUS.addListener(BlockEventHandler::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(NuListener::onEvent);
        NeoForge.EVENT_BUS.addListener(XiListener::onEvent);
        NeoForge.EVENT_BUS.addListener(OmicronListener::onEvent);
    }
}
