/*
 * Kill-feed entry showing an item icon in a fixed 24-pixel slot, with its item stack sent over the
 * network.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class WeaponEntry extends KillFeedEntry {

    private ItemStack stack;

    public WeaponEntry() {
        // Default stack for when KillFeedContainer.read builds the entry by reflection, before
        // read overwrites it.
        this(new ItemStack(Items.f_42398_));
    }

    public WeaponEntry(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public void tick(@Nonnull Minecraft mc, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed) {

    }

    @Override
    public void render(@Nonnull Minecraft mc, GuiGraphics graphics, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed, float partialTicks) {
        float size = this.getWidth() / 2f;

        // Null or m_41619_ stacks leave the slot empty, but the slot still takes its 24 pixels.
        if (this.stack != null && !this.stack.m_41619_()) {
            float s = 1.0f;
            if (this.stack.m_41720_() instanceof AbilityItem) {
                s = 0.6f;
            }

            // With a width of 24 the item is drawn at (12, 6); AbilityItem stacks are drawn at 0.6
            // scale instead of 1.
            RenderUtil.drawItem(graphics, this.stack, size, size / 2f, s);
        }
    }

    @Override
    public float getWidth() {
        return 24f;
    }

    @Override
    public int getColor() {
        return 0xFF00FF00;
    }

    @Override
    public void read(@Nonnull FriendlyByteBuf buf) {
        this.stack = buf.m_130267_();
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeItemStack(this.stack, false);
    }
}
