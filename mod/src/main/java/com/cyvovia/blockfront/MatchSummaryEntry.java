/*
 * Draws one row for a played match: a dimmed map backdrop cropped to the row, a stripe in the
 * result's colour, the mode icon and name, the map name, the result and how long ago the match
 * ended. tick2 eases a hover value toward 1 or 0 on each tick, and render blends it with
 * partialTicks to enlarge the backdrop and brighten the row. A flag limits the hover sound to once
 * per hover. While the row is hovered it also shows a tooltip built by buildDetailLines, listing
 * result, team, kills, deaths, assists, score, placement, play time and duration.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.report.MatchResult;
import com.cyvovia.bflib.cloud.common.mm.report.MatchSummary;
import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.bflib.common.util.TimeFormatUtils;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class MatchSummaryEntry extends ListEntry {

    private static final int WHITE_COLOR = 0xFFFFFFFF;
    private static final int GRAY_COLOR = 0xFFAAAAAA;
    private static final int SUBTEXT_COLOR = 0xFF888888;
    /**
     * An alpha of 0x40 over white gives a faint divider line.
     */
    private static final int DIVIDER_COLOR = 0x40FFFFFF;
    private static final String DETAIL_KEY_PREFIX = "bf.message.matches.detail.";
    private static final float HIGHLIGHT_ALPHA = 0.25f;

    /**
     * Reference size of the map images; only their ratio is used, to turn the row width into a
     * backdrop height.
     */
    public static final int IMAGE_WIDTH = 640;
    public static final int IMAGE_HEIGHT = 360;

    @NotNull
    private final MatchSummary summary;
    @NotNull
    private final ResourceLocation mapTexture;
    private boolean soundPlayed = false;
    /**
     * Hover easing value in the range 0 to 1, with the previous tick's value kept so frames
     * between ticks can interpolate.
     */
    private float hoverProgress;
    private float prevHoverProgress = 0.0F;

    public MatchSummaryEntry(@NotNull MatchSummary summary) {
        super();
        this.summary = summary;
        // The texture path joins the lower-cased map name and environment, so mapName "Port" with
        // environment "Dusk" loads textures/gui/maps/port_dusk.png.
        this.mapTexture = ModResources.bfLocation(
            "textures/gui/maps/" + this.summary.mapName().toLowerCase(Locale.ROOT) + "_" + this.summary.environment().toLowerCase(Locale.ROOT) + ".png"
        );
    }

    @Override
    public void tick2(@NotNull Minecraft minecraft) {
        this.prevHoverProgress = this.hoverProgress;
        // Moves 75% of the remaining distance each tick. Starting at 0 while hovered it goes 0.75,
        // 0.9375, 0.984; after the mouse leaves it falls from 1 to 0.25, then 0.0625. isHovered
        // holds the result of the last render.
        this.hoverProgress = Mth.lerp(
                0.75F,
                this.hoverProgress,
                this.isHovered() ? 1.0F : 0.0F
        );
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public int height() {
        return 30;
    }

    @Override
    public int getWidth() {
        // Fifteen pixels narrower than the list, so a 300-pixel list gives 285-pixel rows.
        return this.list.getWidth() - 15;
    }

    @Override
    public int getPaddingLeft() {
        return 2;
    }

    @Override
    public int getPaddingRight() {
        return 2;
    }

    @Override
    public void render(@NotNull PoseStack matrices, @NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull GuiGraphics graphics, @NotNull ClientContext clientContext, @NotNull Font font, int mouseX, int mouseY, float zoom, float partialTicks) {
        // Called first so the hover flag is refreshed for this frame before the checks below.
        super.render(matrices, minecraft, context, graphics, clientContext, font, mouseX, mouseY, zoom, partialTicks);

        int width = this.getWidth();
        int height = this.height();
        int midX = width / 2;
        int midY = height / 2;
        // Blends the previous and current tick values by partialTicks so the backdrop grows
        // smoothly between ticks.
        float localHover = PositionHelper.lerpFloat(
                this.hoverProgress,
                this.prevHoverProgress,
                partialTicks
        );
        float scrollOffset = this.list.getScrollOffset(partialTicks);

        // Clip the backdrop image to this entry's bounds, offset by the list's scroll.
        int clipTop = (int) (this.posY - scrollOffset);
        // The backdrop is much taller than the 30-pixel row (a 285-pixel width gives 285/640*360 =
        // 160 pixels), so the scissor crops it to the row.
        GuiRenderUtil.enableScissor(
                graphics,
                this.posX, clipTop, width, height
        );

        // Map backdrop, scaled up slightly by the hover progress.
        GuiRenderUtil.drawCenteredScaledTexture(
                matrices, graphics,
                this.mapTexture,
                this.posX + midX, this.posY + midY,
                width, (int) (width / (float) IMAGE_WIDTH * (float) IMAGE_HEIGHT),
                1.0F + 0.1F * localHover,
                HIGHLIGHT_ALPHA
        );

        // Restore the scissor stack before drawing text/sound/etc.
        graphics.disableScissor();

        boolean hovered = this.isHovered();

        // The white wash fades with the eased value and reaches a factor of 0.12 at full hover.
        if (localHover > 0.0F) {
            GuiRenderUtil.fillRect(graphics, this.posX, this.posY, width, height, WHITE_COLOR, 0.12F * localHover);
        }

        // soundPlayed makes the hover sound play once when the pointer enters, and rearms it only
        // after a frame without hover.
        if (hovered) {
            if (!this.soundPlayed) {
                this.soundPlayed = true;
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiButtonHover.get(), 1.0F));
            }
        } else {
            this.soundPlayed = false;
        }

        int resultColor = this.summary.result().getColor();
        // A two-pixel stripe on the left edge in the result's own colour.
        GuiRenderUtil.fillRect(
                graphics,
                this.posX, this.posY,
                2, height,
                resultColor
        );
        // Bottom edge divider line.
        GuiRenderUtil.fillRect(graphics, this.posX, this.posY + (height - 1), width, 1, DIVIDER_COLOR);

        int iconSize = 16;
        int mapIconLeft = this.posX + 7;
        int mapIconCenterX = mapIconLeft + (iconSize / 2);
        float mapIconCenterY = this.posY + midY;

        // byId can return null for an unknown mode id; then no icon is drawn and the raw id is
        // used as the label.
        GameAssetType assetType = GameAssetType.byId(this.summary.gameMode().getId());
        if (assetType != null) {
            GuiRenderUtil.drawCenteredTexture(
                    matrices, graphics, assetType.getIconTexture(),
                    mapIconCenterX, mapIconCenterY,
                    iconSize, iconSize
            );
        }

        // Text starts 6 pixels to the right of the 16-pixel icon, which sits 7 pixels in from the
        // left edge.
        int textX = mapIconLeft + iconSize + 6;
        int topLineY = this.posY + 6;
        int subLineY = this.posY + 15;

        GuiRenderUtil.drawText(
                matrices, font, graphics,
                Component.literal(this.summary.mapName().toUpperCase(Locale.ROOT))
                        .withStyle(ChatFormatting.BOLD)
                        .withColor(WHITE_COLOR),
                textX,
                topLineY
        );
        String modeLabel = TextUtils2.toSmallCaps(assetType != null
                ? assetType.getDisplayName().getString()
                : this.summary.gameMode().getId());
        GuiRenderUtil.drawText(
                matrices, font, graphics,
                Component.empty()
                        .append(modeLabel)
                        .withColor(ColorReferences.COLOR_STOPWATCH_SOLID),
                textX,
                subLineY
        );

        // Centre of the right column, 7 pixels of margin plus 32 in from the right edge: for a
        // 285-pixel row, the result and age are centred 246 pixels from posX.
        int rightX = this.posX + width - 7 - 32;
        GuiRenderUtil.drawCenteredText(
                font, graphics,
                resultLine(this.summary.result()),
                rightX, this.posY + 5
        );
        GuiRenderUtil.drawCenteredText(
                font, graphics,
                Component.literal(TimeFormatUtils.formatRelativeTime(this.summary.endedAtEpochMillis()))
                        .withColor(SUBTEXT_COLOR),
                rightX, this.posY + 16
        );
    }

    @Override
    public void renderTooltip(@NotNull PoseStack matrices, @NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull GuiGraphics graphics, @NotNull ClientContext clientContext, @NotNull Font font, int mouseX, int mouseY, float zoom, float partialTicks) {
        super.renderTooltip(matrices, minecraft, context, graphics, clientContext, font, mouseX, mouseY, zoom, partialTicks);

        // The detail tooltip appears only while the row is hovered, after any plain tooltip drawn
        // by the base class.
        if (!this.isHovered()) {
            return;
        }

        graphics.renderComponentTooltip(font, buildDetailLines(this.summary), mouseX, mouseY);
    }

    /**
     * Lines are built in a fixed order with blank separators. The team line is added only when
     * playerTeam is non-null, placement only when above 0 and duration only when above 0. A match
     * with none of these yields 11 lines; a match with all three yields 14.
     */
    @NotNull
    public static List<Component> buildDetailLines(@NotNull MatchSummary summary) {
        GameAssetType assetType = GameAssetType.byId(summary.gameMode().getId());
        Component modeName = assetType != null
                ? assetType.getDisplayName()
                : Component.literal(summary.gameMode().getId());
        MutableComponent title = Component.literal(summary.mapName().toUpperCase(Locale.ROOT))
                .withStyle(ChatFormatting.BOLD)
                .withColor(WHITE_COLOR);
        String modeLabel = TextUtils2.toSmallCaps(assetType != null
                ? assetType.getDisplayName().getString()
                : summary.gameMode().getId());
        MutableComponent subtitle = Component.empty()
                .append(modeLabel)
                .withColor(ColorReferences.COLOR_STOPWATCH_SOLID);
        List<Component> lines = new ObjectArrayList<>();
        lines.add(title);
        lines.add(subtitle);
        lines.add(Component.empty());
        lines.add(detailLine("bf.message.matches.detail.result", resultLine(summary.result())));
        String teamName = summary.playerTeam();
        if (teamName != null) {
            MutableComponent teamLine = Component.literal(teamName).withStyle(ChatFormatting.WHITE);
            lines.add(detailLine("bf.message.matches.detail.team", teamLine));
        }
        lines.add(Component.empty());
        lines.add(detailLine("bf.message.matches.detail.kills", Component.literal(String.valueOf(summary.kills()))
                .withColor(ProfileMatchesScreen.StatType.KILLS.getColor())));
        lines.add(detailLine("bf.message.matches.detail.deaths", Component.literal(String.valueOf(summary.deaths()))
                .withColor(ProfileMatchesScreen.StatType.DEATHS.getColor())));
        lines.add(detailLine("bf.message.matches.detail.assists", Component.literal(String.valueOf(summary.assists()))
                .withColor(ProfileMatchesScreen.StatType.KD.getColor())));
        lines.add(detailLine("bf.message.matches.detail.score", Component.literal(String.valueOf(summary.score()))
                .withColor(ProfileMatchesScreen.StatType.SCORE.getColor())));
        lines.add(Component.empty());
        if (summary.placement() > 0) {
            lines.add(detailLine("bf.message.matches.detail.placement", Component.literal("#" + summary.placement())
                    .withColor(WHITE_COLOR)));
        }
        lines.add(detailLine("bf.message.matches.detail.played", Component.literal(TimeFormatUtils.formatRelativeTime(summary.endedAtEpochMillis()))
                .withColor(WHITE_COLOR)));
        if (summary.durationSeconds() > 0) {
            lines.add(detailLine("bf.message.matches.detail.duration", Component.literal(TimeFormatUtils.formatDuration(summary.durationSeconds()))
                    .withColor(WHITE_COLOR)));
        }
        return lines;
    }

    /**
     * Formats a line as "Key: value": the translated key and the colon in gray, then the value
     * with its own styling.
     */
    @NotNull
    private static Component detailLine(@NotNull String key, @NotNull Component value) {
        return Component.translatable(key).withColor(GRAY_COLOR)
                .append(Component.literal(": ").withColor(GRAY_COLOR))
                .append(value);
    }

    /**
     * The translation key is the result id appended to bf.message.matches.result.; the text is
     * bold and uses the same result colour as the row's left stripe.
     */
    @NotNull
    private static Component resultLine(@NotNull MatchResult result) {
        return Component.translatable("bf.message.matches.result." + result.getId())
                .withColor(result.getColor()).withStyle(ChatFormatting.BOLD);
    }
}
