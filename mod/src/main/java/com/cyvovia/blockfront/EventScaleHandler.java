package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side scaling of {@link DamageEvents.DamageEvent} amounts.
 *
 * <p>While a game is active, the amount is first raised to the game's minimum and
 * then multiplied by the game's multiplier.
 *
 * @see DamageEvents.DamageEvent
 * @see Game#getMinimumDamage()
 * @see Game#getDamageMultiplier()
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class EventScaleHandler {

    /**
     * Handles damage events on the client. Adjusts damage amount based on
     * the game's minimum damage and multiplier.
     *
     * @param damageEvent The damage event fired on the client.
     */
    @SubscribeEvent
    public static void onDamage(@NotNull final DamageEvents.DamageEvent damageEvent) {
        ClientModManager modManager = ClientModManager.getInstance();
        // The assert only runs with -ea. Without it, a null context throws NullPointerException at
        // getGame.
        assert modManager != null : "Client mod manager is null!";

        Game game = modManager.getGame();

        // no game running, no custom handling
        if (game == null) return;

        int minimumDamage = game.getMinimumDamage();

        // The minimum is applied before the multiplier. Example: amount 2, minimum 5 and
        // multiplier 1.5 give 7.5, truncated to 7.
        if (damageEvent.getAmount() < minimumDamage) {
            damageEvent.setAmount(minimumDamage);
        }

        // The int cast truncates towards zero, so a multiplier below 1 can turn small amounts into
        // 0.
        int finalDamage = (int) (damageEvent.getAmount() * game.getDamageMultiplier());
        damageEvent.setAmount(finalDamage);
    }
}
