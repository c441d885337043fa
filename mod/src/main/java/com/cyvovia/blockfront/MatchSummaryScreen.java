/*
 * Shows the local player's experience progress as the match summary step. The constructor looks up
 * the player's profile, derives the rank level from its experience and builds an experience bar
 * with placeholder bounds. Each time the screen is initialised, the bar is centred and added as a
 * widget. The remaining overrides supply the sound, display time and texts that the parent game
 * screen uses. The screen can close once it is marked finished; before that, both the bar must be
 * complete and the parent must allow it.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;

public class MatchSummaryScreen extends GameScreen {
   private static final Component SUBTITLE = Component.translatable("bf.message.game.match.summary.progress.subtitle").withStyle(ChatStyles.BOLD);
   private static final Component SUBTITLE_BOLD = Component.translatable("bf.message.game.match.summary.progress.subtitle").withStyle(ChatFormatting.BOLD);
   private static final Component TIP = Component.translatable("bf.message.game.match.summary.progress.subtitle.tip");
   private static final int WIDTH = 290;
   private static final int HEIGHT = 40;
   private static final int DISPLAY_TICKS = 200;
   @NotNull
   private final ExperienceBar progressBar;
   private boolean finished = false;

   public MatchSummaryScreen(@NotNull UUID gameId) {
      super(gameId);
      PlayerProfile profile = this.profiles.getProfile(this.playerUuid);
      int level = PlayerRank.getRankFromEXP(profile.getExp()).getID();
      int exp = profile.getExp();
      // Position and size are zero here because the screen size is not known yet; initScreen sets
      // them.
      this.progressBar = new ExperienceBar(0, 0, 0, 0, level, exp);
   }

   @Override
   public void initScreen() {
      super.initScreen();
      int centerX = this.width / 2;
      int centerY = this.height / 2;
      // The offsets 145 and 20 are half of WIDTH and HEIGHT, which centres the bar; a 640 by 360
      // screen gives x 175 and y 160.
      int x = centerX - 145;
      int y = centerY - 20;
      this.progressBar.setX(x);
      this.progressBar.setY(y);
      this.progressBar.setWidth(WIDTH);
      this.progressBar.setHeight(HEIGHT);
      this.addRenderableWidget(this.progressBar);
   }

   @Override
   @NotNull
   protected SoundEvent getOpenSound() {
      return BlockfrontSounds.guiGameSummaryIntroProgress.get();
   }

   @Override
   protected int getDisplayTicks() {
      return DISPLAY_TICKS;
   }

   @Override
   @NotNull
   protected Component getSubtitle() {
      return SUBTITLE;
   }

   @Override
   @NotNull
   protected Component getBoldSubtitle() {
      return SUBTITLE_BOLD;
   }

   @Override
   @NotNull
   protected Component getTip() {
      return TIP;
   }

   @Override
   public void markFinished() {
      super.markFinished();
      this.finished = true;
   }

   @Override
   public boolean canClose() {
      // Once finished, closing is always allowed; otherwise an incomplete bar blocks closing even
      // if the parent would allow it.
      return this.finished ? true : this.progressBar.isComplete() && super.canClose();
   }
}
