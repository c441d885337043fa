/*
 * Armory menu screen that takes nav slot 3 and shows the armory tutorial. On init it asks the
 * cloud for the player's default inventory, and its body holds an inventory page widget.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;

import java.util.UUID;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class ArmoryScreen extends BaseMenuScreen {
    /**
     * Static, so the chosen item type filter is shared by every ArmoryScreen and kept between
     * openings; it starts at ALL.
     */
    public static CloudItemType itemFilter = CloudItemType.ALL;

    public ArmoryScreen() {
        super(Component.translatable("bf.screen.menu.armory"), Component.translatable("bf.menu.button.nav.text.armory"));

        this.setTutorial(TutorialMessages.armory);

        this.navIndex = 3;
    }

    @Override
    public void init() {
        super.init();

        if (this.minecraft != null) {
            UUID uuid = this.minecraft.getUser().getProfileId();

            if (uuid != null) {
                CloudRequests.sendRequest(RequestType.PLAYER_INVENTORY_DEFAULTS, uuid);
            }
        }
    }

    @Override
    protected void buildBody(@NotNull SpacerWidget screen) {
        // The item panel (with its own type filter bar and pages) right of the party column.
        new InventoryPageWidget().setX(Insets.center()).setY(52.0F).addTo(screen);
    }
}
