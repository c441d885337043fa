/*
 * Contract for one section of a kill-feed row: a width used for layout, a colour used to tint the
 * entry's bounds, per-tick and per-frame hooks, and a read and write pair that must mirror each
 * other.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public abstract class KillFeedEntry {

    public static final int ICON_SIZE = 11;

    @OnlyIn(Dist.CLIENT)
    public abstract void tick(@Nonnull Minecraft mc, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed);

    @OnlyIn(Dist.CLIENT)
    public abstract void render(@Nonnull Minecraft mc, GuiGraphics graphics, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed, float partialTicks);

    @OnlyIn(Dist.CLIENT)
    public abstract float getWidth();

    @OnlyIn(Dist.CLIENT)
    public abstract int getColor();

    @OnlyIn(Dist.CLIENT)
    public abstract void read(@Nonnull FriendlyByteBuf buf);

    public abstract void write(@Nonnull FriendlyByteBuf buf);
}
