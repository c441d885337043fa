/*
 * Client-only hooks an item can implement to react to four player inputs: primary attack,
 * secondary attack, reload and inspect. Each hook receives the client, the local player and the
 * held stack. Every default returns false, so an implementer overrides only the inputs it handles.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public interface ClickableItem {
    @OnlyIn(Dist.CLIENT)
    default boolean onPrimaryAttack(@NotNull final Minecraft minecraft, @NotNull final LocalPlayer player, @NotNull final ItemStack itemStack) {
        return false;
    }

    @OnlyIn(Dist.CLIENT)
    default boolean onSecondaryAttack(@NotNull final Minecraft minecraft, @NotNull final LocalPlayer player, @NotNull final ItemStack itemStack) {
        return false;
    }

    @OnlyIn(Dist.CLIENT)
    default boolean onReload(@NotNull final Minecraft minecraft, @NotNull final LocalPlayer player, @NotNull final ItemStack itemStack) {
        return false;
    }

    @OnlyIn(Dist.CLIENT)
    default boolean onInspect(@NotNull final Minecraft minecraft, @NotNull final LocalPlayer player, @NotNull final ItemStack itemStack) {
        return false;
    }
}
