/*
 * Turns an item reward into chat text and a UI widget by resolving its granted stack through the
 * client mod manager's cloud registry. Both methods walk the same chain (granted stack, manager
 * instance, cloud item) and stop at the first missing link. On success, the item's rarity colour
 * drives both the name text and the widget background.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.reward.AbstractItemRewardType;
import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractItemRewardDisplay<T extends AbstractItemRewardType> extends RewardDisplay<T> {

    /**
     * Multiplier for the item icon inside the reward widget; the icon sits at the default inset
     * from the spacer's corner.
     */
    private static final float ITEM_SCALE = 1.75f;

    @Override
    @NotNull
    public Component getText(@NotNull T type) {
        final CloudItemStack item = type.getGrantedStack();
        // A reward with no granted stack falls back to its plain description in white, without the
        // "+ " prefix.
        if (item == null) {
            return Component.literal(type.getDescription()).withColor(ColorReferences.COLOR_WHITE);
        }

        final ClientModManager manager = ClientModManager.getInstance();
        if (manager == null) {
            return Component.literal("Unknown Item").withColor(0xD15F4C);
        }

        final CloudItem cloudItem = item.getCloudItem(manager.getCloudRegistry());
        // A stack whose item is missing from the registry shows the same fixed "Unknown Item" text
        // as a missing manager.
        if (cloudItem == null) {
            return Component.literal("Unknown Item").withColor(0xD15F4C);
        }

        final int rarityColor = cloudItem.getRarity().getColor();
        final MutableComponent nameText = Component.literal(cloudItem.getDisplayName()).withColor(rarityColor);
        return Component.literal("+ ").withColor(0x92FF7A).append(nameText);
    }

    @Override
    @NotNull
    public Widget<?> createWidget(@NotNull T type) {
        final SpacerWidget spacer = new SpacerWidget();

        final CloudItemStack item = type.getGrantedStack();
        // Each failed lookup returns the spacer still empty, so callers always get a widget and
        // never null.
        if (item == null) {
            return spacer;
        }

        final ClientModManager manager = ClientModManager.getInstance();
        if (manager == null) {
            return spacer;
        }

        final CloudItem cloudItem = item.getCloudItem(manager.getCloudRegistry());
        if (cloudItem == null) {
            return spacer;
        }

        final int rarityColor = cloudItem.getRarity().getColor();

        // background
        new RewardBackground(rarityColor)
            .fillParent()
            .addTo(spacer);

        // item
        new ItemIconElement2(CloudItemModels.getModel(cloudItem, item))
            .setScale(ITEM_SCALE)
            .setX(Insets.defaultInset())
            .setY(Insets.defaultInset())
            .addTo(spacer);

        return spacer;
    }
}
