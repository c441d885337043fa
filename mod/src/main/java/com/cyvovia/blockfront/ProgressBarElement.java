package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class ProgressBarElement<G extends Game<G, P, ?>, P extends MapProvider<G>> extends HudElement<G, P> {
    /**
     * The maximum value of the bar. Once the {@link #currentValue}
     * reaches this number, then the bar will be considered full.
     */
    private final int maxValue;
    /**
     * The current value.
     */
    private int currentValue;
    /**
     * The current icon on the bar.
     */
    private final @NotNull ResourceLocation icon;
    /**
     * The team that this element belongs to.
     */
    private final @NotNull String teamName;

    private int lastValue;
    private @NotNull FormattedCharSequence valueText;
    private int valueTextWidth = 0;
    private final boolean alignRight;

    /**
     * Constructs a new instance of {@link ProgressBarElement}.
     */
    public ProgressBarElement(int maxValue, int gridSize, @NotNull String teamName, boolean alignRight) {
        super(gridSize);

        this.valueText = FormattedCharSequence.EMPTY;
        this.lastValue = Integer.MIN_VALUE;

        this.maxValue = maxValue;
        this.teamName = teamName;
        this.alignRight = alignRight;

        // The ROOT locale keeps lower-casing independent of the user's locale. For example, "Axis"
        // gives progress_axis.png.
        this.icon = ModResources.bfLocation("textures/gui/game/topelement/scores/progress_" + this.teamName.toLowerCase(Locale.ROOT) + ".png");
    }

    /**
     * Updates the value of this element, feeding values into it.
     *
     * @param minecraft The instance of {@link Minecraft} from the client.
     * @param game      The instance of the {@link Game}.
     * @param state     The client-side state of the game.
     * @param player    The instance of the {@link LocalPlayer} as maintained by the client.
     */
    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull G game, @NotNull P map, @NotNull PlayerState<G, P> state, @NotNull LocalPlayer player) {

        int value = 0;
        // The value resets to 0 each update, so a missing team empties the bar. The label keeps
        // its last text in that case.
        this.currentValue = value;

        PlayerRole role = map.getTeamByName(this.teamName);
        if (role != null) {
            value = role.getStat(MessageKind.SCORE);
            this.currentValue = value;

            // The label is rebuilt only when the score changes. The MIN_VALUE start forces the
            // first build.
            if (value != this.lastValue) {
                this.lastValue = value;
                int color;
                // Only the exact name "Axis" gets the first colour, and every other team gets the
                // second.
                if (teamName.equals("Axis")) {
                    color = 0xE4D5D4;
                } else {
                    color = 0xE5EADC;
                }

                this.valueText = Component.literal(Integer.toString(value)).withColor(color).getVisualOrderText();
                this.valueTextWidth = minecraft.font.width(this.valueText);
            }
        }
    }

    @Override
    public void render(@NotNull GuiGraphics gfx, @NotNull PoseStack poseStack, @NotNull Font font, int mouseX, int mouseY, float partialTicks) {
        super.render(gfx, poseStack, font, mouseX, mouseY, partialTicks);

        int w = this.getWidth(font);

        int p = 2;
        int x2 = mouseX + p;
        int y2 = mouseY + p;
        // Inset 2 px on each side.
        int w2 = w - p*2;
        int x3;
        int y3;

        int h2 = 11;
        // Float division means a maxValue of 0 does not throw, and the clamp keeps overfull values
        // at a full bar. For example, 30 of 100 gives 0.3.
        float ap = Mth.clamp((float) this.currentValue / this.maxValue, 0.0F, 1.0F);
        // The fill width is in pixels of the inner area. For example, w2 = 42 gives 40 inner px,
        // and a ratio of 0.3 gives a fill of 12.
        int av = Math.round(ap * (w2 - 2));

        // The background should be rendered in its entirety.
        GuiRenderUtil.fillRect(gfx, x2, y2, w2, h2, ColorReferences.COLOR_BLACK_SOLID);
        // The empty track is the same texture at half alpha over black.
        GuiRenderUtil.renderTranslucentTexture(poseStack, gfx, this.icon, (x2 + 1), (y2 + 1), (w2 - 2), (h2 - 2), 0.5f);

        // Proceed to render the progress bar (with proper scissoring) if there is
        // progress made towards the filled instance.
        if (av > 0) {
            if (this.alignRight) {
                // Right-aligned bars fill from the right edge leftwards, so the fill ends 1 px
                // inside the border.
                x3 = (x2 + w2 - av - 1);
            } else {
                x3 = (x2 + 1);
            }
            y3 = y2 + 1;
            GuiRenderUtil.enableScissor(gfx, x3, y3, av, (h2 - 2));
            // The full texture is drawn at full size, and the scissor reveals only av pixels. This
            // keeps the texture unstretched.
            GuiRenderUtil.renderTexture(poseStack, gfx, this.icon, (x2 + 1), (y2 + 1), (w2 - 2), (h2 - 2));
            gfx.disableScissor();
        }

        p = 2;
        y3 = mouseY + 4;
        // The number sits on the side opposite the edge the fill grows from.
        if (this.alignRight) {
            x3 = mouseX + p + 2;
        } else {
            x3 = (mouseX + w - this.valueTextWidth - p - 2);
        }
        GuiRenderUtil.renderColoredText(font, gfx, this.valueText, x3, y3, ColorReferences.COLOR_WHITE_SOLID);
    }
}
