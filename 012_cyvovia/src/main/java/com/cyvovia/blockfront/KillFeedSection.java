/*
 * Abstract base for one horizontal piece of a kill-feed line. Each subclass reports its pixel
 * width and highlight color, draws itself, and serializes its own payload. Only writeData lacks
 * the client-only marker, so a payload can be written on either side but read back only on the
 * client.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public abstract class KillFeedSection {

    public static final int SECTION_HEIGHT = 11;

    /**
     * The default does nothing. The text and player sections override it to measure their text,
     * and their width stays 0 until it runs.
     */
    @OnlyIn(Dist.CLIENT)
    public void initFont(@NotNull Minecraft mc, @NotNull Font font) {
    }

    @OnlyIn(Dist.CLIENT)
    public abstract void tick(@NotNull Minecraft mc, @NotNull Game<?, ?, ?> game, @NotNull KillFeedLine line);

    @OnlyIn(Dist.CLIENT)
    public abstract void render(@NotNull PoseStack pose, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull Game<?, ?, ?> game, @NotNull KillFeedLine line, float pticks);

    @OnlyIn(Dist.CLIENT)
    public abstract int getWidth(@NotNull Font font);

    @OnlyIn(Dist.CLIENT)
    public abstract int getColor();

    @OnlyIn(Dist.CLIENT)
    public abstract void readData(@NotNull RegistryFriendlyByteBuf buf);

    public abstract void writeData(@NotNull RegistryFriendlyByteBuf buf);
}
