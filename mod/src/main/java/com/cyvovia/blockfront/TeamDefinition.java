/*
 * Declares a team's player limits, display name, color and icon.
 */
package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

public interface TeamDefinition
{
    int getMaxPlayers();

    int getMinPlayers();

    String getDisplayName();

    int getColor();

    ResourceLocation getIcon();
}
