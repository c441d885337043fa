/*
 * Countdown screen that compares a player's rank and experience from the match stats with the
 * current values in player data, then shows the next rank and the progress toward it. It fixes the
 * base countdown at 200 ticks with its own sound and texts, and draws its rank layout each frame
 * after the base screen has drawn the header, chat and optional scoreboard. All values are read
 * again on every frame, and nothing is drawn beyond the base screen while match info is null.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;

public class MatchProgressScreen extends AbstractCountdownScreen {
    /**
     * subtitle and subtitleBold share one translation key with different styles; the heading uses
     * the styled one.
     */
    private static final Component subtitle = Component.translatable("bf.message.game.match.summary.progress.subtitle").withStyle(TextStyles.HEADING);
    private static final Component subtitleBold = Component.translatable("bf.message.game.match.summary.progress.subtitle").withStyle(ChatFormatting.BOLD);
    private static final Component tip = Component.translatable("bf.message.game.match.summary.progress.subtitle.tip");
    private static final ResourceLocation NEXT_ARROW_TEXTURE = TextureHelper.getTexture("textures/gui/game/summary/next_arrow.png");
    /**
     * 200 ticks is ten seconds at Minecraft's standard 20 ticks per second.
     */
    private static final int DURATION_TICKS = 200;

    /**
     * Creates a new MatchProgressScreen with the specified match ID.
     *
     * @param matchId The UUID of the match
     */
    public MatchProgressScreen(@NotNull UUID matchId) {

        super(matchId);
    }

    @Override
    protected @NotNull SoundEvent getCompletionSound() {
        return ModSounds.SUMMARY_PROGRESS.get();
    }

    @Override
    protected int getDuration() {
        return DURATION_TICKS;
    }

    @Override
    protected @NotNull Component getHeading() {
        return subtitle;
    }

    @Override
    protected @NotNull Component getSubtitle() {
        return subtitleBold;
    }

    @Override
    protected @NotNull Component getTip() {
        return tip;
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The base screen is drawn first, so the rank layout below is drawn on top of it.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        final MatchInfo matchInfo = clientManager.getMatchInfo();
        if (matchInfo == null) return;

        final PlayerStats playerStats = matchInfo.getPlayerStats();

        PlayerData playerData = clientManager.getPlayerManager().getPlayerData(this.minecraft);
        // "Before" EXP comes from the match's player stats and "Now" EXP from player data; the two
        // columns differ only when those two sources differ.
        int orgPlayerEXP = playerStats.getExp();
        PlayerRank playerRankOriginal = PlayerRank.getRankFromEXP(orgPlayerEXP);
        ResourceLocation playerRankOrgTexture = TextureHelper.getTexture("textures/misc/ranks/" + playerRankOriginal.getTexture() + ".png");

        int newPlayerEXP = playerData.getExp();
        PlayerRank newPlayerRank = PlayerRank.getRankFromEXP(newPlayerEXP);
        ResourceLocation playerRankTexture = TextureHelper.getTexture("textures/misc/ranks/" + newPlayerRank.getTexture() + ".png");

        int centerX = this.width / 2;
        PoseStack poseStack = guiGraphics.pose();
        int spaceBetweenRankCols = 60;
        int beforeRankColY = 40;

        // The two columns sit 60 pixels left and right of the center, each with a label, a
        // 20-pixel rank icon 22 pixels lower and the EXP 40 pixels lower.
        int beforeRankColX = centerX - spaceBetweenRankCols;
        GuiDrawUtil.drawText(poseStack, this.font, guiGraphics, Component.literal("Before"), beforeRankColX, beforeRankColY);
        GuiDrawUtil.drawIcon(poseStack, guiGraphics, playerRankOrgTexture, beforeRankColX, beforeRankColY + 22, 20);
        GuiDrawUtil.drawText(poseStack, this.font, guiGraphics, Component.literal(ExpFormat.format(orgPlayerEXP) + " EXP").withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID), beforeRankColX, beforeRankColY + 40);

        int nowRankColX = centerX + spaceBetweenRankCols;
        GuiDrawUtil.drawText(poseStack, this.font, guiGraphics, Component.literal("Now"), nowRankColX, beforeRankColY);
        GuiDrawUtil.drawIcon(poseStack, guiGraphics, playerRankTexture, nowRankColX, beforeRankColY + 22, 20);
        GuiDrawUtil.drawText(poseStack, this.font, guiGraphics, Component.literal(ExpFormat.format(newPlayerEXP) + " EXP").withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID), nowRankColX, beforeRankColY + 40);

        PlayerRank nextRank = PlayerRank.getNextRank(newPlayerRank.getID());
        // This is the total EXP needed to reach the next rank, not the amount left to earn.
        int totalExpRequired = PlayerRank.getTotalRequiredEXPForRank(nextRank);
        ResourceLocation nextRankTexture = TextureHelper.getTexture("textures/misc/ranks/" + nextRank.getTexture() + ".png");

        int nextRankTextY = beforeRankColY + 60;
        int nextRankY = nextRankTextY + 30;
        GuiDrawUtil.drawText(poseStack, this.font, guiGraphics, Component.literal("Next Rank"), centerX, nextRankTextY);
        GuiDrawUtil.drawIcon(poseStack, guiGraphics, nextRankTexture, centerX, nextRankY, 30);
        GuiDrawUtil.drawText(poseStack, this.font, guiGraphics, Component.literal(nextRank.getTitle()), centerX, nextRankTextY + 50);

        // Faded current-rank icon on the left and an arrow between it and the centered next-rank
        // icon.
        GuiDrawUtil.drawIconFaded(poseStack, guiGraphics, playerRankTexture, centerX - spaceBetweenRankCols, nextRankY, 16, 16, 0f, 0.2f);
        GuiDrawUtil.drawIconFaded(poseStack, guiGraphics, NEXT_ARROW_TEXTURE, centerX - 30, nextRankY, 32, 32, 0f, 0.1f);

        PlayerRank nextNextRank = PlayerRank.getNextRank(nextRank.getID());

        // The right-hand arrow and rank-after-next icon are drawn only when asking for the rank
        // after next yields a different ID than the next rank.
        if (nextNextRank.getID() != nextRank.getID()) {
            GuiDrawUtil.drawIconFaded(poseStack, guiGraphics, TextureHelper.getTexture("textures/misc/ranks/" + nextNextRank.getTexture() + ".png"), centerX + spaceBetweenRankCols, nextRankY, 16, 16, 0f, 0.2f);
            GuiDrawUtil.drawIconFaded(poseStack, guiGraphics, NEXT_ARROW_TEXTURE, centerX + 30, nextRankY, 32, 32, 0f, 0.1f);
        }

        int progressBarWidth = 170;
        // Span and position are measured from the current rank's own requirement; for example, a
        // rank at 1000 EXP with the next at 3000 and 1500 EXP held gives 500 of 2000.
        int totalExpRequiredForRank = totalExpRequired - newPlayerRank.getEXPRequired();
        int expInCurrentRank = newPlayerEXP - newPlayerRank.getEXPRequired();
        // Computes EXP into the current rank times the 168-pixel inner width, divided by the span,
        // then clamped to 0..168. For example, 500 of 1000 gives 84. A span of zero or less divides by 1 instead.
        int progress = (int) Math.max(0, Math.min((long) expInCurrentRank * (progressBarWidth - 2) / (totalExpRequiredForRank > 0 ? totalExpRequiredForRank : 1), progressBarWidth - 2));

        int barHeight = 10;
        // Subtracting 85, half of the 170-pixel width, centers the bar on the screen.
        int xPos = centerX - 85;
        int yPos = nextRankY + 36;

        // Three layers: the full background rectangle, a faint inner track inset by one pixel,
        // then the yellow fill of the computed width.
        GuiDrawUtil.fillRect(guiGraphics, xPos, yPos, progressBarWidth, barHeight, GuiDrawUtil.getBackgroundColor());
        GuiDrawUtil.fillRect(guiGraphics, xPos + 1, yPos + 1, progressBarWidth - 2, barHeight - 2, 0x22FFFFFF);
        GuiDrawUtil.fillRect(guiGraphics, xPos + 1, yPos + 1, progress, barHeight - 2, ColorReferences.COLOR_THEME_YELLOW_SOLID);

        MutableComponent formattedExpNumber = Component.literal(ExpFormat.format(expInCurrentRank)).withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);
        MutableComponent formattedExpRequiredNumber = Component.literal(ExpFormat.format(totalExpRequiredForRank)).withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);
        MutableComponent formattedSlash = Component.literal(" / ").withStyle(ChatFormatting.GRAY);
        // Builds the "500 / 2000" style label from the same two values used for the bar, with the
        // numbers in yellow and the slash in gray.
        MutableComponent component = Component.empty().append(formattedExpNumber).append(formattedSlash).append(formattedExpRequiredNumber);

        // The label's y of 181 is fixed and not derived from yPos, so it does not move with the
        // bar's layout values.
        GuiDrawUtil.drawCenteredText(this.font, guiGraphics, component, centerX, 181);
    }
}
