package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class BoosterItemDropdown extends AbstractCloudItemScreen {
    public BoosterItemDropdown(Screen parentScreen, int x, int y, int width, int height, CloudItemStack itemStack) {
        // Options are added in a fixed order, so the indices handled in onOptionSelected depend on
        // this order.
        super(parentScreen, x, y, width, height, Component.translatable("bf.screen.dropdown.item.booster"), itemStack);
        BlockfrontPlayerData playerData = PlayerDataManager.getLocalData();

        this.addOption(Component.translatable("bf.message.inspect"));
        // The label is chosen once at construction from the current default state and is not
        // refreshed afterwards.
        this.addOption(playerData.isDefaultStack(itemStack) ? Component.translatable("bf.message.default.clear") : Component.translatable("bf.message.default.set"));
    }

    @Override
    public void onOptionSelected(int selectedIndex) {
        assert this.minecraft != null;
        BlockfrontPlayerData playerData = PlayerDataManager.getLocalData();

        switch (selectedIndex) {
            // Inspect
            case 1 -> {
                // Inspecting replaces the current screen with a render view of this stack.
                ItemRenderState itemRenderState = new ItemRenderState(this.itemStack);
                this.minecraft.setScreen(itemRenderState);
            }

            // Equip
            case 2 -> {
                // This is the same equip sequence as the cape dropdown: send the packet, request
                // fresh inventory defaults, then play the equip sound.
                TimingConfig.sendPacket(new PartyReadyPacket(this.itemStack.getUUID()));
                CloudRequests.request(
                    RequestType.PLAYER_INVENTORY_DEFAULTS,
                    playerData.getId()
                );
                CloudItemSoundPlayer.playCloudItemSound(
                    this.minecraft,
                    this.itemStack
                );
            }
        }
    }
}
