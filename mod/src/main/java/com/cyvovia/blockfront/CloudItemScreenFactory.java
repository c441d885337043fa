/*
 * Picks the dropdown screen to open for a clicked cloud item by checking its class against capes,
 * cases, coins and activated items, with a default dropdown as the fallback. The item is resolved
 * through the client's cloud registry. Every dropdown opens 2 pixels right of and below the given
 * point, at a size of 80 by 12.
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

public class CloudItemScreenFactory {
   public static Screen createItemScreen(@Nonnull Screen screen, @Nonnull CloudItemStack stack, int x, int y) {
      CloudItem item = stack.getCloudItem(ClientModManager.getInstance().getCloudRegistry());
      // Order matters: a cape, case or coin gets its own dropdown even if it is also an activated
      // item, because those checks come first.
      if (item instanceof CloudItemCape) {
         return new CapeItemDropdown(screen, x + 2, y + 2, 80, 12, stack);
      } else if (item instanceof CloudItemCase) {
         return new CaseItemDropdown(screen, x + 2, y + 2, 80, 12, stack);
      } else if (item instanceof AbstractCloudItemCoin) {
         return new BoosterItemDropdown(screen, x + 2, y + 2, 80, 12, stack);
      } else {
         // DefaultItemDropdown takes the stack before the coordinates, unlike the other dropdowns.
         return (Screen)(item instanceof ActivatedCloudItem ? new ActivatedItemDropdown(screen, x + 2, y + 2, 80, 12, stack) : new DefaultItemDropdown(screen, stack, x + 2, y + 2, 80, 12));
      }
   }
}
