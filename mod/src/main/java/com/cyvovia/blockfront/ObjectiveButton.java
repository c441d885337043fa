/*
 * Spawn-selection button for a conquest match point, or for the HQ when its index is -1. Each
 * background render rebuilds the label from the current point state. It tints the button when the
 * local player's SPAWN_POINT value equals this button's index.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class ObjectiveButton extends MenuButton {

    private final ConquestMatch match;
    private final int pointIndex;

    public ObjectiveButton(int i, int j, int k, int l, @Nonnull Component component, @Nonnull ConquestMatch match, int p, Button.OnPress onPress) {
        super(i, j, k, l, component, onPress);
        this.match = match;
        this.pointIndex = p;
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics graphics, @Nonnull PoseStack stack, int mouseX, int mouseY, float partialTicks) {
        super.renderBackground(graphics, stack, mouseX, mouseY, partialTicks);
        MutableComponent overrun = Component.m_237119_();
        MutableComponent empty;

        Component.m_237119_();

        if (this.pointIndex != -1) {
            // Assumes pointIndex is a valid position in the match's point list; an out-of-range
            // index throws.
            MapPoint mp = this.match.getPoints().get(this.pointIndex);
            // Only points that are MatchModifier instances and report overrun get the red suffix;
            // all others append an empty component.
            if (mp instanceof MatchModifier mm && mm.isOverrun())
                overrun = Component.m_237113_(" Overrun!").m_130940_(ChatFormatting.RED);

            MutableComponent intext = Component.m_237113_(mp.name).m_130940_(ChatFormatting.WHITE);
            empty = Component.m_237113_("CP ").m_130940_(ChatFormatting.GRAY).m_7220_(intext);
        } else
            empty = Component.m_237113_("HQ").m_130940_(ChatFormatting.BOLD);
        this.m_93666_(empty.m_7220_(overrun));
        final LocalPlayer player = Minecraft.m_91087_().f_91074_;
        assert player != null;
        // -1 is passed as the last argument; if that value comes back, it equals the HQ index, so
        // the HQ button is the one highlighted.
        final int playerSlot = GameUtil.getPlayerValue(this.match, player.m_20148_(), PlayerDataKeys.SPAWN_POINT, -1);

        if (playerSlot == this.pointIndex) {
            RenderUtil.fillRectWithAlpha(graphics, this.m_252754_(), this.m_252907_(), this.m_5711_(), this.m_93694_(), 16711680, 0.5F);
        }
    }
}
