package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemRename;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Name prompt for a stack's name tag (CapeItemDropdown's "apply nametag"): the typed name is sent to
 * the cloud as the stack's new name.
 */
public final class NametagEditScreen extends ItemDisplayScreen {

    private final CloudItemStack itemStack;

    public NametagEditScreen(Screen parentScreen, CloudItemStack itemStack) {
        super(parentScreen, Component.translatable("bf.message.prompt.nametag.title"), itemStack.getItemId(), PromptScreen2.Rarity.COMMON);
        this.itemStack = itemStack;
    }

    @Override
    public void submit() {
        ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketInventoryItemRename(this.itemStack.getUUID(), this.getInput()));
        this.closeScreen();
    }
}
