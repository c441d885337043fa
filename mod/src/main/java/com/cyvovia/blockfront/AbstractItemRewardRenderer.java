/*
 * Builds the tooltip and the drawn tile for rewards that grant a cloud item stack. Both methods
 * resolve the stack to its item through the client mod manager's cloud registry and use the item's
 * rarity color. The tooltip falls back to the plain description when there is no stack, or to a
 * red "Unknown Item" when the manager or item cannot be resolved. In those cases render draws
 * nothing.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.reward.AbstractItemRewardType;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractItemRewardRenderer<T extends AbstractItemRewardType> extends RewardRenderer<T> {

    @Override
    public @NotNull Component getTooltip(@NotNull T rewardType) {

        CloudItemStack stack = rewardType.getGrantedStack();
        // With no granted stack, the tooltip shows the reward's own description in white.
        if (stack == null) return Component.literal(rewardType.getDescription()).withColor(0xFFFFFF);

        ClientModManager context = ClientModManager.getInstance();
        if (context != null) {
            CloudItem item = stack.getCloudItem(context.getCloudRegistry());
            if (item != null) {
                int rarityColor = item.getRarity().getColor();
                MutableComponent itemName = Component.literal(item.getDisplayName()).withColor(rarityColor);

                // Gives a green "+ " prefix followed by the item name in its rarity color.
                return Component.literal("+ ").withColor(0x92ff7a).append(itemName);
            }
        }

        return Component.literal("Unknown Item").withColor(0xD15F4C);
    }

    @Override
    public void render(@NotNull T rewardType, @NotNull GuiGraphics graphics, int x, int y, int width, int height) {

        CloudItemStack stack = rewardType.getGrantedStack();
        // Each missing piece ends render silently, and super.render is never called, so no theme
        // outline is drawn here.
        if (stack == null) return;

        ClientModManager context = ClientModManager.getInstance();
        if (context == null) return;

        CloudItem item = stack.getCloudItem(context.getCloudRegistry());
        if (item == null) return;

        PoseStack poseStack = graphics.pose();

        // Draw panel
        drawPanel(graphics, x, y, width, height, item.getRarity().getColor());

        // Draw the item centered
        int centerX = width / 2;
        int centerY = height / 2;
        float scale = 1.75F;

        // The offsets are half the tile size, so a 40 by 40 tile at (100, 100) centers the item at
        // (120, 120), drawn at 1.75 times its size.
        GuiRenderUtil.renderItem(poseStack, graphics, CloudItemModels.createItemStack(item, stack), x + centerX, y + centerY, scale);
    }
}
