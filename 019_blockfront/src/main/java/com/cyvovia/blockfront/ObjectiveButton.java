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

    /**
     * p indexes match.getPoints(); -1 marks the HQ button.
     */
    public ObjectiveButton(int i, int j, int k, int l, @Nonnull Component component, @Nonnull ConquestMatch match, int p, Button.OnPress onPress) {
        super(i, j, k, l, component, onPress);
        this.match = match;
        this.pointIndex = p;
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics graphics, @Nonnull PoseStack stack, int mouseX, int mouseY, float partialTicks) {
        super.renderBackground(graphics, stack, mouseX, mouseY, partialTicks);
        // Starts empty, so appending it adds nothing unless the point is overrun.
        MutableComponent overrun = Component.empty();
        MutableComponent empty;

        Component.empty();

        // Any value other than -1 must be a valid index into getPoints().
        if (this.pointIndex != -1) {
            MapPoint mp = this.match.getPoints().get(this.pointIndex);
            if (mp instanceof MatchModifier mm && mm.isOverrun())
                overrun = Component.literal(" Overrun!").withStyle(ChatFormatting.RED);

            MutableComponent intext = Component.literal(mp.name).withStyle(ChatFormatting.WHITE);
            empty = Component.literal("CP ").withStyle(ChatFormatting.GRAY).append(intext);
        } else
            empty = Component.literal("HQ").withStyle(ChatFormatting.BOLD);
        // The label is rebuilt on every draw, so it follows overrun changes.
        this.m_93666_(empty.append(overrun));
        final LocalPlayer player = Minecraft.getInstance().player;
        assert player != null;
        // A player with no spawn point set gets -1, which matches the HQ button.
        final int playerSlot = InteractionRules.getPlayerValue(this.match, player.getUUID(), PlayerDataKeys.SPAWN_POINT, -1);

        if (playerSlot == this.pointIndex) {
            // Half-alpha red overlay marks the player's chosen spawn point.
            RenderUtil.fillRectWithAlpha(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), 16711680, 0.5F);
        }
    }
}
