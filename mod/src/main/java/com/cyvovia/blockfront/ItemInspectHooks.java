package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * Runs when an item is opened in the inspect screen: plays the inventory inspect sound.
 */
public final class ItemInspectHooks {
    private ItemInspectHooks() {
    }

    public static void onInspect(@NotNull Minecraft minecraft, @NotNull CloudRegistry registry, @NotNull CloudItemStack stack) {
        UiSounds.playSound(Sounds.guiInventoryItemInspect.get(), 1.0F);
    }
}
