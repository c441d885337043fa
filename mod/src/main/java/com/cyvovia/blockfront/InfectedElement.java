/*
 * HUD element for the infected mode that shows a red count of queued infected plus infected mobs
 * beside an icon. update rebuilds the label and its width only when that sum changes, and render
 * draws the icon and the cached label. getWidth returns the width from update, so it stays 1 until
 * the first update.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class InfectedElement extends HudElement<InfectedGame, InfectedGameMap> {

    private static final ResourceLocation INFECTED_ICON = ModResources.bfLocation("textures/text/infected.png");
    private int labelWidth;
    private int lastValue;
    private @NotNull FormattedCharSequence label;

    /**
     * Constructs a new instance of {@link InfectedElement}.
     */
    public InfectedElement() {
        super(1);

        this.label = FormattedCharSequence.EMPTY;
        // Integer.MIN_VALUE makes the first update build the label, unless the sum itself equals
        // it.
        this.lastValue = Integer.MIN_VALUE;
        this.labelWidth = 1;
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull InfectedGame game, @NotNull InfectedGameMap map, @NotNull PlayerState<InfectedGame, InfectedGameMap> state, @NotNull LocalPlayer player) {
        // The count shown is queued infected plus infected mobs.
        int infected = game.queuedInfectedCount + game.infectedMobCount;
        if (infected != this.lastValue) {
            this.lastValue = infected;
            this.label = Component.literal(TextUtils2.formatNumber(infected)).withStyle(ChatFormatting.RED).getVisualOrderText();
            // The label width plus 18; e.g. a 6-pixel label gives 24.
            this.labelWidth = minecraft.font.width(this.label) + 15 + 3;
        }
    }

    @Override
    public void render(@NotNull GuiGraphics gfx, @NotNull PoseStack poseStack, @NotNull Font font, int mouseX, int mouseY, float partialTicks) {
        super.render(gfx, poseStack, font, mouseX, mouseY, partialTicks);
        mouseX += 3;
        mouseY += 2;
        final int size = 11;
        GuiRenderUtil.renderTexture(poseStack, gfx, INFECTED_ICON, mouseX, mouseY, size, size);
        // The text starts 13 pixels past the shifted x, that is 16 from the element's left edge, 2
        // pixels after the 11-pixel icon.
        GuiRenderUtil.renderText(font, gfx,  this.label, mouseX + 11 + 2, mouseY + 2);
    }

    @Override
    public int getWidth(@NotNull Font font) {
        return this.labelWidth;
    }
}
