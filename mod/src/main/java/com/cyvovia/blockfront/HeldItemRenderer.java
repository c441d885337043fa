package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an item that renders itself in a player's hand when drawn.
 */
public interface HeldItemRenderer {
    /**
     * Renders the item in the player's hand.
     *
     * @param minecraft The Minecraft instance.
     * @param leftHand  Whether the item is in the left hand.
     * @param model     The player model.
     * @param data      The player's class data.
     * @param player    The player.
     * @param pPartialTick The partial tick.
     * @param pAgeInTicks The age in ticks.
     */
    @OnlyIn(Dist.CLIENT)
    void renderHeldItem(@NotNull final Minecraft minecraft, final boolean leftHand, @NotNull final PlayerModel<?> model, @NotNull final PlayerClassData data, @NotNull final AbstractClientPlayer player, final float pPartialTick, final float pAgeInTicks);
}
