package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CapeItemDropdown extends AbstractCloudItemScreen {
    public CapeItemDropdown(Screen parentScreen, int x, int y, int width, int height, CloudItemStack itemStack) {
        // The default-label choice is made once here and does not update while the dropdown stays
        // open.
        super(parentScreen, x, y, width, height, Component.translatable("bf.screen.dropdown.item.cape"), itemStack);
        BlockfrontPlayerData playerData = PlayerDataManager.getLocalData();

        // The label shows whether this stack is currently the player's default, as read when the
        // dropdown is built.
        this.addOption(playerData.isDefaultStack(itemStack) ? Component.translatable("bf.message.default.clear") : Component.translatable("bf.message.default.set"));
    }

    @Override
    public void onOptionSelected(int selectedIndex) {
        // Every branch below uses the client instance, so it must be set before an option can be
        // chosen.
        assert this.minecraft != null;
        BlockfrontPlayerData playerData = PlayerDataManager.getLocalData();

        switch (selectedIndex) {
            // Equip
            case 1 -> {
                // The packet is sent before the defaults request so the cloud refresh follows the
                // change. The sound plays last, as local feedback only.
                TimingConfig.sendPacket(new PartyReadyPacket(this.itemStack.getUUID()));
                CloudRequests.request(RequestType.PLAYER_INVENTORY_DEFAULTS, playerData.getId());
                CloudItemSoundPlayer.playCloudItemSound(this.minecraft, this.itemStack);
            }

            //  Apply Nametag
            case 2 -> this.minecraft.setScreen(new NametagEditScreen(this.parentScreen, this.itemStack));

            case 3 -> {
                // Prompt id 2 is passed back to this screen, along with the prompt itself, to tell
                // it apart from the delete prompt.
                PromptScreen promptScreen = new PromptScreen(2, this, Component.translatable("bf.message.prompt.nametag.remove.title"));
                promptScreen.setMessage(Component.translatable("bf.message.prompt.nametag.remove"));
                this.minecraft.setScreen(promptScreen);
            }

            // Delete.
            case 4 -> {
                // Prompt id 1 marks the delete confirmation.
                PromptScreen promptScreen = new PromptScreen(1, this, Component.translatable("bf.message.prompt.item.delete.title"));
                promptScreen.setMessage(Component.translatable("bf.message.prompt.item.delete"));
                this.minecraft.setScreen(promptScreen);
            }
        }
    }
}
