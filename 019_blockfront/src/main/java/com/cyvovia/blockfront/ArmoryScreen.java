package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public final class ArmoryScreen extends BaseMenuScreen {
    /**
     * Static, so the chosen filter survives closing and reopening the armory; it starts as ALL.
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

        // Sent each time the screen initialises, and only when a client and a profile id are
        // present.
        if (this.minecraft != null) {
            UUID uuid = this.minecraft.getUser().getProfileId();

            if (uuid != null) {
                CloudRequests.sendRequest(RequestType.PLAYER_INVENTORY_DEFAULTS, uuid);
            }
        }
    }

    @Override
    public void addCategoryButtons() {
        super.addCategoryButtons();

        int i = 0;
        int px = this.width / 2 - 173;
        int py = 32 + 20;

        // One column just right of the 233-wide armory panel, which ends at px + 347.
        final int x = px + 116 + 233;
        final int y = py;
        final int s = 16;

        this.addRenderableWidget(new ItemTypeButton(this.minecraft, x, y, s, s, CloudItemType.ALL));
        // The pre-increment steps each button 19 px down: ALL sits at y, GUN at y + 19 and COIN at
        // y + 95.
        this.addRenderableWidget(new ItemTypeButton(this.minecraft, x, y + 19 * ++i, s, s, CloudItemType.GUN));
        this.addRenderableWidget(new ItemTypeButton(this.minecraft, x, y + 19 * ++i, s, s, CloudItemType.MELEE));
        this.addRenderableWidget(new ItemTypeButton(this.minecraft, x, y + 19 * ++i, s, s, CloudItemType.ARMOR));
        this.addRenderableWidget(new ItemTypeButton(this.minecraft, x, y + 19 * ++i, s, s, CloudItemType.CARD));
        this.addRenderableWidget(new ItemTypeButton(this.minecraft, x, y + 19 * ++i, s, s, CloudItemType.COIN));
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        int px = this.width / 2 - 173;
        int py = 32 + 20;

        this.addWidget(new ArmoryPanel(px + 114, py, 233, 134, this));
    }
}
