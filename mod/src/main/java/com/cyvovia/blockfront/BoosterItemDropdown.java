/*
 * Context menu for a booster cloud item with two options, inspect and a default-item toggle. The
 * constructor labels the toggle by whether the profile already has this stack as a default.
 * onOptionClicked either opens the inspect screen or sends the set-default packet, re-requests the
 * player's inventory defaults and plays the item's sound.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventorySetItemDefault;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class BoosterItemDropdown extends CloudItemContextMenu {
    public BoosterItemDropdown(Screen parentScreen, int x, int y, int width, int height, CloudItemStack itemStack) {
        super(parentScreen, x, y, width, height, Component.translatable("bf.screen.dropdown.item.booster"), itemStack);
        PlayerProfile playerData = PlayerDataManager.getProfile();

        this.addOption(Component.translatable("bf.message.inspect"));
        // Only the label depends on the current default state; the click handler sends the same
        // packet either way.
        this.addOption(playerData.isDefaultStack(itemStack) ? Component.translatable("bf.message.default.clear") : Component.translatable("bf.message.default.set"));
    }

    @Override
    public void onOptionClicked(int selectedIndex) {
        assert this.minecraft != null;
        PlayerProfile playerData = PlayerDataManager.getProfile();

        // Case 1 corresponds to the first addOption call (inspect) and case 2 to the second (the
        // default toggle).
        switch (selectedIndex) {
            // Inspect
            case 1 -> {
                this.minecraft.setScreen(new ItemInspectScreen(this.parentScreen, this.item));
            }

            // Equip
            case 2 -> {
                ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketInventorySetItemDefault(this.item.getUUID()));
                // Asks the cloud for PLAYER_INVENTORY_DEFAULTS keyed by the profile's UUID, after
                // the packet is sent over the cloud connection.
                CloudRequests.request(
                    RequestType.PLAYER_INVENTORY_DEFAULTS,
                    playerData.getUUID()
                );
                CloudItemSoundPlayer.playCloudItemSound(
                    this.minecraft,
                    this.item
                );
            }
        }
    }
}
