/*
 * Displays an experience reward. The tooltip reads "+<amount> EXP", with the amount in green and
 * the suffix in white. Render draws the base outline, a dark grey panel, and then the formatted
 * amount and a bold label stacked around the tile center.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.ExpRewardType;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public class ExpRewardRenderer extends RewardRenderer<ExpRewardType> {

    /**
     * An opaque dark grey in ARGB form, passed to drawPanel as its tint and border color.
     */
    private static final int backgroundColor = 0xFF333333;
    private static final @NotNull MutableComponent expLabel = Component.literal("EXP").withStyle(ChatFormatting.BOLD);

    @Override
    public @NotNull Component getTooltip(@NotNull ExpRewardType rewardType) {
        return Component.literal("+" + TextUtils2.formatNumber(rewardType.getAmount()))
                        .withColor(0x92ff7a)
                        .append(Component.literal(" EXP").withStyle(ChatFormatting.WHITE));
    }

    @Override
    public void render(@NotNull ExpRewardType rewardType, @NotNull GuiGraphics graphics, int x, int y, int width, int height) {
        // Draws the red theme outline first; drawPanel then paints its own border on the same
        // bounds over it.
        super.render(rewardType, graphics, x, y, width, height);
        
        drawPanel(graphics, x, y, width, height, backgroundColor);
        
        PoseStack poseStack = graphics.pose();
        int centerX = width / 2;
        int centerY = height / 2;

        int expCenterY = y + centerY - 8;
        // The label sits 10 pixels below the amount, which is 8 above center: with y 100 and
        // height 40, the amount is at 112 and the label at 122.
        int labelCenterY = expCenterY + 10;
        Font font = Minecraft.getInstance().font;

        RenderUtil2.drawCenteredText(poseStack, font, graphics, Component.literal(TextUtils2.formatNumber(rewardType.getAmount())).withColor(0x92ff7a), x + centerX, expCenterY);
        RenderUtil2.drawCenteredText(poseStack, font, graphics, expLabel, x + centerX, labelCenterY);
    }
}
