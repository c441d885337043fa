/*
 * Hides the block outline highlight whenever the client mod manager reports a current game, and
 * leaves it shown when there is none; the manager itself must exist, which is checked only when
 * assertions are enabled.
 */
package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class BlockHighlightHandler {

    @SubscribeEvent
    public static void onBlockHighlight(RenderHighlightEvent.Block event) {
        ClientModManager mm = ClientModManager.getInstance();
        assert mm != null : "Client mod manager is null!";

        Game game = mm.getGame();
        event.setCanceled(game != null);
    }
}
