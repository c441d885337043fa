package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * An item with a cooldown in ticks: the HUD shows its icon, name and a bar in its colour while
 * the remaining cooldown is above 0.
 */
public interface CooldownItem {

    int getMaxCooldown();

    int getRemainingCooldown();

    @NotNull
    ResourceLocation getIcon();

    int getColor();

    @NotNull
    String getLocaleKey();
}
