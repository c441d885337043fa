/*
 * A kill feed section that draws one item icon centered in a fixed 24-pixel-wide cell. It is
 * serialized with the item stack stream codec.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

/**
 * A kill feed section that renders a Minecraft item stack icon,
 * used to display weapons or equipment in kill feed events.
 */
public class ItemSection extends KillFeedSection {
    public static final float FULL_SCALE = 1.0F;
    public static final float SMALL_SCALE = 0.6F;

    /**
     * SIZE is the cell width. ICON_OFFSET is half of a 16-pixel item icon, used to center the icon
     * at (CENTER_X, CENTER_Y).
     */
    private static final int SIZE = 24;
    private static final float ICON_OFFSET = 8.0F;
    private static final float CENTER_X = SIZE / 2f;
    private static final float CENTER_Y = 6.0F;

    @NotNull
    private ItemStack stack;

    public ItemSection() {
        this(new ItemStack(Items.STICK));
    }

    public ItemSection(@NotNull ItemStack stack) {
        // The copy keeps the later component change off the caller's stack, and the caller's later
        // edits off this section.
        this.stack = stack.copy();

        if (this.stack.getItem() instanceof GlowingItem) {
            this.stack.set(ComponentTypes.ICON_RENDER.get(), true);
        }
    }

    @Override
    public void renderContent(@NotNull Minecraft minecraft, @NotNull Game<?, ?, ?> sessionInfo, @NotNull FeedContext feedContext) {
    }

    @Override
    public @NotNull Widget<?> createRenderable(@NotNull Font font) {
        SpacerWidget context = new SpacerWidget().setSize(SIZE, ICON_SIZE);
        // An empty stack still reserves the full 24 by ICON_SIZE cell, so layout width stays SIZE.
        if (stack.isEmpty()) return context;

        float scale = (stack.getItem() instanceof BombItem2) ? SMALL_SCALE : FULL_SCALE;
        // At full scale x = 12 - 8 = 4 and y = 6 - 8 = -2. At 0.6, x = 12 - 4.8 = 7.2 and y = 6 -
        // 4.8 = 1.2, so the smaller icon keeps the same center.
        float x = CENTER_X - ICON_OFFSET * scale;
        float y = CENTER_Y - ICON_OFFSET * scale;

        new ItemIconElement2(stack)
                .setScale(scale)
                .setX(x)
                .setY(y)
                .addTo(context);
        return context;
    }

    @Override
    public int getWidth(@NotNull Font font) {
        // Width is constant and does not depend on font or on measure.
        return SIZE;
    }

    @Override
    public int getColor() {
        return 0xFF00FF00;
    }

    @Override
    public void readData(@NotNull RegistryFriendlyByteBuf buffer) {
        this.stack = ItemStack.STREAM_CODEC.decode(buffer);
    }

    @Override
    public void writeData(@NotNull RegistryFriendlyByteBuf buffer) {
        ItemStack.STREAM_CODEC.encode(buffer, this.stack);
    }
}
