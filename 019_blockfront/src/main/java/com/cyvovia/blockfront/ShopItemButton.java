/*
 * A MenuButton for one shop entry. renderBackground draws the inherited background and then the
 * entry's item centred at 1.5 scale. renderLabel writes the item's name near the bottom edge and,
 * when the item costs anything, its price. Both methods create a fresh stack from the ItemEntry on
 * every draw, so the button shows whatever createStack currently returns.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public class ShopItemButton extends MenuButton {
    private final ItemEntry shopItem;

    public ShopItemButton(int x, int y, int width, int height,
                          MutableComponent text, Button.OnPress onPress,
                          ItemEntry shopItem) {
        super(x, y, width, height, text, onPress);
        this.shopItem = shopItem;
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics graphics, @Nonnull PoseStack poseStack,
                                 int mouseX, int mouseY, float v) {
        super.renderBackground(graphics, poseStack, mouseX, mouseY, v);

        float scale = 1.5F;
        // The centre is the position from m_252754_ and m_252907_ plus half of f_93618_ and
        // f_93619_.
        float originX = (float) this.f_93618_ / 2;
        float originY = (float) this.f_93619_ / 2;
        float centerX = (float) this.m_252754_() + originX;
        float centerY = (float) this.m_252907_() + originY;
        ItemStack stack = this.shopItem.createStack();

        RenderUtil.renderItem(graphics, stack, centerX, centerY, scale);
    }

    @Override
    public void renderLabel(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics,
                            int mouseX, int mouseY, float v) {
        float originX = (float) this.f_93618_ / 2;
        float originY = (float) this.f_93619_ / 2;
        float centerX = (float) this.m_252754_() + originX;
        float bottomY = (float) this.m_252907_() + this.f_93619_;

        int price = this.shopItem.getPrice();

        // Square brackets are removed from the name text, so a name shown as "[Rifle]" is drawn as
        // "Rifle". It is drawn bold, at 0.4 scale, 14 units above the bottom.
        RenderUtil.drawText(minecraft, graphics, Component.m_237113_(this.shopItem.createStack().m_41611_()
                .getString()
                .replace("[", "")
                .replace("]", "")).m_130940_(ChatFormatting.BOLD), centerX, bottomY - 14, 0xFFFFFF, 0.4F);

        // Entries priced 0 or less show only the name. Others also get the price in green, 8 units
        // above the bottom and below the name.
        if (price > 0) {
            RenderUtil.drawText(minecraft, graphics, Component.m_237113_(String.valueOf(this.shopItem.getPrice()))
                    .m_130940_(ChatFormatting.GREEN), centerX, bottomY - 8, 0xFFFFFF, 0.8F);
        }
    }
}
