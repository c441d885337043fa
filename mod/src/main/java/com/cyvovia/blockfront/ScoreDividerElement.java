/*
 * Fixed 48-pixel element that shows the Allies score on the left and the Axis score on the right
 * of a faint centre line. update looks up each team by name on the map and rebuilds that side's
 * coloured text only when its score changes. render places each score at the middle of its half.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;

public class ScoreDividerElement<G extends Game<G, P, ?>, P extends MapProvider<G>> extends HudElement<G, P> {

    /**
     * Last scores turned into text; they start at Integer.MIN_VALUE so the first update with a
     * team present builds its text.
     */
    private int lastAxisValue;
    private int lastAlliesValue;
    private @NotNull FormattedCharSequence axisText;
    private @NotNull FormattedCharSequence alliesText;

    /**
     * Constructs a new instance of {@link ScoreDividerElement}.
     */
    public ScoreDividerElement() {
        super(1);

        this.axisText = FormattedCharSequence.EMPTY;
        this.alliesText = FormattedCharSequence.EMPTY;
        this.lastAxisValue = Integer.MIN_VALUE;
        this.lastAlliesValue = Integer.MIN_VALUE;
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P map, @NotNull PlayerState<G, P> state, @NotNull LocalPlayer player) {
        int colorScoreAxis = 0x7E3831;
        int colorScoreAllied = 0x7C8148;

        PlayerRole axis = map.getTeamByName("Axis");
        // With a missing team the text stays as it was, which is empty until a score has been
        // seen.
        if (axis != null) {
            int score = axis.getStat(MessageKind.SCORE);
            if (score != this.lastAxisValue) {
                this.lastAxisValue = score;
                this.axisText = Component.literal(TextUtils2.formatNumber(score)).withColor(colorScoreAxis).getVisualOrderText();
            }
        }

        PlayerRole allied = map.getTeamByName("Allies");
        if (allied != null) {
            int score = allied.getStat(MessageKind.SCORE);
            if (score != this.lastAlliesValue) {
                this.lastAlliesValue = score;
                this.alliesText = Component.literal(TextUtils2.formatNumber(score)).withColor(colorScoreAllied).getVisualOrderText();
            }
        }
    }

    @Override
    public void render(@NotNull GuiGraphics gfx, @NotNull PoseStack poseStack, @NotNull Font font, int mouseX, int mouseY, float partialTicks) {
        super.render(gfx, poseStack, font, mouseX, mouseY, partialTicks);
    
        // With the fixed width of 48, halfW is 24 and midX is the left edge plus 24.
        int halfW = this.getWidth(font) / 2;
        int midX = mouseX + halfW;

        // Draw the center line.
        GuiRenderUtil.fillTranslucentRect(poseStack, gfx, midX - 0.5f, mouseY + 2, 1, 11, ColorReferences.COLOR_WHITE_SOLID, 0.25f);

        // Draw the allied score on the left
        int tempX1 = mouseX + 1 + halfW / 2;
        // halfW / 2 is 12, so the Allies score is centred at the left edge plus 13.
        GuiRenderUtil.renderCenteredText(poseStack, font, gfx, this.alliesText, tempX1, mouseY + 4);

        // Draw the axis score on the right
        int tempX2 = midX + halfW / 2;
        // The Axis score is centred at the left edge plus 36, the middle of the right half.
        GuiRenderUtil.renderCenteredText(poseStack, font, gfx, this.axisText, tempX2, mouseY + 4);
    }

    @Override
    public int getWidth(@NotNull Font font) {
        // Fixed width that the placement arithmetic in render is built on.
        return 48;
    }
}
