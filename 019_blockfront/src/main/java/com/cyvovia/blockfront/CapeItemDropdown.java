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
        super(parentScreen, x, y, width, height, Component.m_237115_("bf.screen.dropdown.item.cape"), itemStack);
        BlockfrontPlayerData playerData = PlayerDataManager.getLocalData();

        // The label shows whether this stack is currently the player's default, as read when the
        // dropdown is built.
        this.addOption(playerData.isDefaultStack(itemStack) ? Component.m_237115_("bf.message.default.clear") : Component.m_237115_("bf.message.default.set"));
    }

    @Override
    public void onOptionSelected(int selectedIndex) {
        // Every branch below uses the client instance, so it must be set before an option can be
        // chosen.
        assert this.f_96541_ != null;
        BlockfrontPlayerData playerData = PlayerDataManager.getLocalData();

        switch (selectedIndex) {
            // Equip
            case 1 -> {
                // The packet is sent before the defaults request so the cloud refresh follows the
                // change. The sound plays last, as local feedback only.
                TimingConfig.sendPacket(new PartyReadyPacket(this.itemStack.getUUID()));
                CloudRequests.request(RequestType.PLAYER_INVENTORY_DEFAULTS, playerData.getId());
                CloudItemSoundPlayer.playEquipSound(this.f_96541_, this.itemStack);
            }

            //  Apply Nametag
            case 2 -> this.f_96541_.m_91152_(new NametagEditScreen(this.parentScreen, this.itemStack));

            case 3 -> {
                // Prompt id 2 is passed back to this screen, along with the prompt itself, to tell
                // it apart from the delete prompt.
                PromptScreen promptScreen = new PromptScreen(2, this, Component.m_237115_("bf.message.prompt.nametag.remove.title"));
                promptScreen.setMessage(Component.m_237115_("bf.message.prompt.nametag.remove"));
                this.f_96541_.m_91152_(promptScreen);
            }

            // Delete.
            case 4 -> {
                // Prompt id 1 marks the delete confirmation.
                PromptScreen promptScreen = new PromptScreen(1, this, Component.m_237115_("bf.message.prompt.item.delete.title"));
                promptScreen.setMessage(Component.m_237115_("bf.message.prompt.item.delete"));
                this.f_96541_.m_91152_(promptScreen);
            }
        }
    }
}
