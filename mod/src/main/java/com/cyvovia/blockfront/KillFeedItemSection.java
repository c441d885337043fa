/*
 * A fixed 24-pixel section that draws one item stack centered in its box and highlights in opaque
 * green. The stack is copied on construction. Animatable items get the KILL_FEED_DISPLAY component
 * set; because the component is part of the encoded stack, the reader receives it too.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

public class KillFeedItemSection extends KillFeedSection {

    public static final float NORMAL_SCALE = 1.0F;
    public static final float SMALL_SCALE = 0.6F;
    @NotNull
    private ItemStack stack;

    public KillFeedItemSection() {
        // A placeholder stack for reflective construction; readData replaces it.
        this(new ItemStack(Items.STICK));
    }

    public KillFeedItemSection(@NotNull ItemStack stack) {
        // Copied, so later changes to the caller's stack, or the component set below, do not
        // affect each other.
        this.stack = stack.copy();

        if (this.stack.getItem() instanceof AnimatableItem<?>) {
            this.stack.set(ModDataComponents.KILL_FEED_DISPLAY.get(), true);
        }
    }

    @Override
    public void tick(@NotNull Minecraft mc, @NotNull Game<?, ?, ?> game, @NotNull KillFeedLine line) {
    }

    @Override
    public void render(@NotNull PoseStack pose, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Game<?, ?, ?> game, @NotNull KillFeedLine line, float pticks) {
        if (this.stack.isEmpty()) {
            return;
        }

        // The width 24 gives a center of 12, so the item is drawn at x 12, y 6. Grenades are drawn
        // at 0.6 scale; other items at 1.0.
        final int width = this.getWidth(font);
        final int center = width / 2;

        final float x = this.stack.getItem() instanceof GrenadeBase ? SMALL_SCALE : NORMAL_SCALE;

        CacheManager.renderItem(pose, graphics, this.stack, center, center / 2f, x);
    }

    @Override
    public int getWidth(@NotNull Font font) {
        return 24;
    }

    @Override
    public int getColor() {
        return 0xFF00FF00;
    }

    @Override
    public void readData(@NotNull RegistryFriendlyByteBuf buf) {
        this.stack = ItemStack.STREAM_CODEC.decode(buf);
    }

    @Override
    public void writeData(@NotNull RegistryFriendlyByteBuf buf) {
        ItemStack.STREAM_CODEC.encode(buf, this.stack);
    }
}
