/*
 * Context menu for a cape cloud item. It adds a default-item toggle whose label depends on whether
 * the profile has this stack as a default, and handles four selections: setting the default,
 * opening the nametag editor, a nametag-removal prompt and a delete prompt. The default option
 * follows the same send, re-request and sound steps as the booster menu. Both prompts open with
 * this menu as their parent and a callback that ignores the answer.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventorySetItemDefault;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CapeItemDropdown extends CloudItemContextMenu {
    public CapeItemDropdown(Screen parentScreen, int x, int y, int width, int height, CloudItemStack itemStack) {
        super(parentScreen, x, y, width, height, Component.translatable("bf.screen.dropdown.item.cape"), itemStack);
        PlayerProfile playerData = PlayerDataManager.getProfile();

        // Only this one option is added here, yet the handler below also reacts to selections 2 to
        // 4.
        this.addOption(playerData.isDefaultStack(itemStack) ? Component.translatable("bf.message.default.clear") : Component.translatable("bf.message.default.set"));
    }

    @Override
    public void onOptionClicked(int selectedIndex) {
        assert this.minecraft != null;
        PlayerProfile playerData = PlayerDataManager.getProfile();

        switch (selectedIndex) {
            // Equip
            case 1 -> {
                // Sends the item's UUID to the cloud connection, then re-requests the player's
                // inventory defaults by profile UUID and plays the item's sound.
                ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketInventorySetItemDefault(this.item.getUUID()));
                CloudRequests.request(RequestType.PLAYER_INVENTORY_DEFAULTS, playerData.getUUID());
                CloudItemSoundPlayer.playCloudItemSound(this.minecraft, this.item);
            }

            //  Apply Nametag
            case 2 -> this.minecraft.setScreen(new NametagEditScreen(this.parentScreen, this.item));

            case 3 -> {
                // Prompt id 2 is passed back to this screen, along with the prompt itself, to tell
                // it apart from the delete prompt.
                // This dropdown handles no prompt answer.
                YesNoPrompt promptScreen = new YesNoPrompt(this, Component.translatable("bf.message.prompt.nametag.remove.title"), result -> {});
                promptScreen.addLine(Component.translatable("bf.message.prompt.nametag.remove"));
                this.minecraft.setScreen(promptScreen);
            }

            // Delete.
            case 4 -> {
                YesNoPrompt promptScreen = new YesNoPrompt(this, Component.translatable("bf.message.prompt.item.delete.title"), result -> {});
                promptScreen.addLine(Component.translatable("bf.message.prompt.item.delete"));
                // The prompt screen replaces this menu and receives this menu as its parent.
                this.minecraft.setScreen(promptScreen);
            }
        }
    }
}
