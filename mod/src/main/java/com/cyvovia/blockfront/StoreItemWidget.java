/*
 * Card for one store item in a horizontal list. Its size follows the list height, and it draws the
 * item's stack bobbing above its name and price. It plays a hover sound once per hover, and a
 * click opens CartAddScreen for the item unless the cart already holds six entries.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.store.StoreCategory;
import com.cyvovia.bflib.cloud.common.item.store.StoreItem;

import com.cyvovia.bflib.cloud.common.item.CloudItems;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

public final class StoreItemWidget extends ListEntry {

    private final StoreCategory category;
    private final StoreItem item;
    private boolean hoverSoundPlayed = false;

    public StoreItemWidget(StoreCategory category, StoreItem item) {
        this.category = category;
        this.item = item;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public int height() {
        // Width also comes from the list height, so a list 60 high gives a card 50 high and 45
        // wide.
        return this.list.height - 10;
    }

    @Override
    public int getWidth() {
        return this.list.height - 15;
    }

    @Override
    public int getMarginLeft() {
        return 5;
    }

    @Override
    public int getMarginRight() {
        return 5;
    }

    @Override
    public void handleClick(Minecraft mc, ClientModManager manager, ClientContext context, int mouseX, int mouseY, int button) {
        // The limit counts entries, not units, so six entries of any quantity fill the cart. The
        // add screen gets the list's screen as its parent.
        if (ItemShopScreen.cartItems.size() < 6) {
            mc.setScreen(new CartAddScreen(this.list.getScreen(), this.category, this.item));
        } else {
            NotificationManager.show(Component.translatable("bf.menu.itemshop.cart.full"));
        }
    }

    @Override
    public void tick2(Minecraft minecraft) {
        // The flag makes the sound play once when hover starts. Leaving clears it, so re-entering
        // plays it again.
        if (this.isHovered()) {
            if (!this.hoverSoundPlayed) {
                this.hoverSoundPlayed = true;
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiEventsHover.get(), 2f));
            }
        } else if (this.hoverSoundPlayed) {
            this.hoverSoundPlayed = false;
        }
    }

    @Override
    public void render(PoseStack pose, Minecraft mc, ClientModManager manager, GuiGraphics g, ClientContext context, Font font, int mouseX, int mouseY, float zoom, float partialTicks) {
        super.render(pose, mc, manager, g, context, font, mouseX, mouseY, zoom, partialTicks);

        float sizeXHalf = this.getWidth() / 2f;
        float sizeYHalf = this.height() / 2f;

        CloudItem<?> cloudItem = CloudItems.getCloudItem(this.item.getCloudItemID());
        if (cloudItem != null) {

            ItemStack stack = CloudItemStackCache.getItemStack(cloudItem);
            if (stack != null) {
                // Item hash plus posX offsets each card's phase, so neighbouring cards don't bob
                // in step.
                float hash = this.item.hashCode() + this.posX;
                // The sine times 2 moves the item at most 2 px up or down, and the /25 slows the
                // cycle.
                float y = (float) (Math.sin((RenderUtil.getTime() + hash / 100f) / 25f) * 2);
                // Drawn at scale 2, centered horizontally and 3 px above the card's middle.
                RenderUtil.drawItem(g, stack, this.posX + sizeXHalf, this.posY + sizeYHalf - 3 + y, 2f);
            }
        }

        // A hovered name uses a fixed color value in place of white.
        Style style = this.isHovered() ? Style.EMPTY.withColor(-171) : Style.EMPTY.applyFormat(ChatFormatting.WHITE);
        MutableComponent name = Component.literal(this.item.getName()).withStyle(style);
        MutableComponent price = Component.literal(this.item.getPrice() + "e").withStyle(ChatFormatting.GREEN);
        // Name and price are drawn at half scale, 14 and 8 px above the card bottom.
        RenderUtil.drawScaledText(mc, g, name, this.posX + sizeXHalf, this.posY + this.height() - 14, 1 / 2f);
        RenderUtil.drawScaledText(mc, g, price, this.posX + sizeXHalf, this.posY + this.height() - 8, 1 / 2f);
    }
}
