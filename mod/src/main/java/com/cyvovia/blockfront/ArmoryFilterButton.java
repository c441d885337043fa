/*
 * Builds an icon button that sets the armory's shared filter type and, when the armory is open,
 * reopens it on the first page.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemType;

import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ArmoryFilterButton extends PopupButton {

    public ArmoryFilterButton(@Nonnull Minecraft minecraft, int i, int j, int k, int l, @Nonnull CloudItemType type) {
        super(i, j, k, l, Component.empty(), button -> {
            ArmoryScreen.filterType = type;

            // Reopens only when the armory is the current screen; anywhere else the press just
            // stores the filter.
            if (minecraft.screen instanceof ArmoryScreen) {
                ArmoryPageState.page = 0;
                minecraft.setScreen(new ArmoryScreen());
            }
        });

        this.withTooltip(Component.literal(type.name()));
        // The button for the filter already chosen is disabled.
        this.active = ArmoryScreen.filterType != type;
        this.withIcon(ResourceUtil.location("textures/gui/menu/icons/armory_filter_" + type.toString().toLowerCase(Locale.ROOT) + ".png"));
        this.withIconSize(16);
    }
}
