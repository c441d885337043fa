package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import org.jetbrains.annotations.NotNull;

/**
 * Event handler for stat scaling.
 * Raises stat values to the game's minimum, then scales them by the game's multiplier.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class StatScaleHandler {

    @SubscribeEvent
    public static void onStatScale(final @NotNull StatEvents.Modify event) {
        final ClientModManager modManager = ClientModManager.getInstance();
        assert modManager != null : "Client mod manager is null!";
        final Game game = modManager.getGame();
        if (game == null) return;
        final int scaleValue = game.getMinimumAmount();
        // The floor is applied before the multiplier, so minimum 5 and multiplier 2.0 turn 3 into
        // 10. The int cast truncates, so 3 × 1.5 gives 4.
        if (event.getAmount() < scaleValue) event.setAmount(scaleValue);
        event.setAmount((int) (event.getAmount() * game.getAmountMultiplier()));
    }
}
