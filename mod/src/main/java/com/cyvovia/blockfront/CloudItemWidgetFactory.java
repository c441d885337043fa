/*
 * Chooses which screen shows a cloud item stack, based on the runtime type of its cloud item.
 * Capes, cases, coins and activated items each get their own screen, and anything else falls back
 * to a generic one. Every screen receives the parent screen and the same placement.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.ActivatedCloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.AbstractCloudItemCoin;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCape;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCase;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.screens.Screen;

public class CloudItemWidgetFactory {

    public static Screen createItemWidget(@Nonnull Screen screen, @Nonnull CloudItemStack stack, int x, int y) {
        CloudItem<?> cloudItem = stack.getCloudItem();
        if (cloudItem instanceof CloudItemCape) {
            // Each branch shifts the position by 2 on both axes and uses an 80 by 12 size, so x =
            // 10, y = 20 places the screen at (12, 22). The tests run in order, so an item
            // matching more than one type gets the earlier screen.
            return new CapeItemScreen(screen, x + 2, y + 2, 80, 12, stack);
        } else if (cloudItem instanceof CloudItemCase) {
            return new CaseItemScreen(screen, x + 2, y + 2, 80, 12, stack);
        } else if (cloudItem instanceof AbstractCloudItemCoin) {
            return new CoinItemScreen(screen, x + 2, y + 2, 80, 12, stack);
        } else if (cloudItem instanceof ActivatedCloudItem) {
            return new ActivatedItemScreen(screen, x + 2, y + 2, 80, 12, stack);
        }

        // GenericItemScreen takes the stack before the coordinates, unlike the other screens.
        return new GenericItemScreen(screen, stack, x + 2, y + 2, 80, 12);
    }
}
